/*
 * Serializable record that needs only id; when missing, url, title and notes decode as null, tags
 * as empty and createdAt as empty.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class SavedItem(
    val id: String,
    val url: String? = null,
    val title: String? = null,
    val tags: List<String> = emptyList(),
    val notes: String? = null,
    val createdAt: String = "",
)
