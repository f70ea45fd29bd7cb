/*
 * Serializable article record where only title and link are required; absent fields decode to
 * empty strings, null or false.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class RemoteArticle(
    val title: String,
    val link: String,
    val description: String = "",
    val pubDate: String = "",
    val author: String = "",
    val content: String = "",
    val image: String? = null,
    val sourceName: String = "",
    val isRead: Boolean = false
)
