/*
 * Serializable request carrying an ordered list of ChatMessage entries to encode.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class ChatRequest(val messages: List<ChatMessage>)
