/*
 * Serializable discovery result of site details plus feeds, all optional when decoding.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class Discovery(
    val siteUrl: String = "",
    val siteTitle: String = "",
    val feeds: List<DiscoveredFeed> = emptyList()
)
