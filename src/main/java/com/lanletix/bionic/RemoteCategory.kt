/*
 * Serializable category; missing sortOrder becomes 999, missing icon and color null.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class RemoteCategory(
    val id: String,
    val name: String,
    val icon: String? = null,
    val color: String? = null,
    val sortOrder: Int = 999
)
