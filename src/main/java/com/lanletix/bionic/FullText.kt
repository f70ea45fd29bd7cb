/*
 * Serializable text record whose fields all have defaults, so absent keys decode as empty strings
 * and success as false.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class FullText(
    val title: String = "",
    val content: String = "",
    val textContent: String = "",
    val siteName: String = "",
    val byline: String = "",
    val heroImage: String = "",
    val success: Boolean = false,
)
