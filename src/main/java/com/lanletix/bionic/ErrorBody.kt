/*
 * Serializable error wrapper; error holds any JSON value, null when absent.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ErrorBody(val error: JsonElement? = null)
