/*
 * Serializable feed needing only id and url; absent fields become null, createdAt empty.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class RemoteFeed(
    val id: String,
    val url: String,
    val title: String? = null,
    val siteUrl: String? = null,
    val favicon: String? = null,
    val categoryId: String? = null,
    val createdAt: String = ""
)
