/*
 * Holds one news item as a kotlinx.serialization record; only id, title and url are required when
 * decoding, and the other fields take their defaults.
 */
package com.lanletix.bionic

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrendNews(
    @SerialName("id") val id: String,
    val title: String,
    val description: String = "",
    val source: String = "",
    val url: String,
    val pubDate: String? = null,
    val imageUrl: String? = null,
    val isRead: Boolean = false
)
