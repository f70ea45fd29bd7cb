/*
 * Holds one trend topic as a kotlinx.serialization record; the serialized key id maps to topicId,
 * and only id and name are required when decoding.
 */
package com.lanletix.bionic

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrendTopic(
    @SerialName("id") val topicId: String,
    val name: String,
    val description: String = "",
    val phase: String = "",
    val trend: String = "",
    val rationale: String? = null,
    val xPos: Double = 0.0
)
