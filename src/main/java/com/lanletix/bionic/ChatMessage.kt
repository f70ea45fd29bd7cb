package com.lanletix.bionic

import kotlinx.serialization.Serializable

/**
 * One message of a chat: [role] is "system", "user" or "assistant".
 */
@Serializable
data class ChatMessage(val role: String, val content: String)
