/*
 * Serializable reply holding text; a missing text field decodes as empty.
 */
package com.lanletix.bionic

import kotlinx.serialization.Serializable

@Serializable
data class ChatReply(val text: String = "")
