/*
 * Serializable list of TrendTopic items; a missing topics key decodes as an empty list.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class RadarTopics(val topics: List<TrendTopic> = emptyList())
