/*
 * Serializable feed entry; only url is required, other fields default empty.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class DiscoveredFeed(
    val url: String,
    val title: String = "",
    val type: String = "",
    val confidence: String = ""
)
