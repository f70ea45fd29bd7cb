/*
 * Serializable payload that needs only url; when omitted, title and notes become null, tags empty
 * and readabilitySuccess false.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class SaveItemRequest(
    val url: String,
    val title: String? = null,
    val tags: List<String> = emptyList(),
    val notes: String? = null,
    val readabilitySuccess: Boolean = false,
)
