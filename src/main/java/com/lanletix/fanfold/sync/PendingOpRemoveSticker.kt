package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Tag "sticker-" must stay unchanged so already-queued removals still decode.
 */
@Serializable
@SerialName("sticker-")
data class `PendingOp$RemoveSticker`(val link: String) : PendingOp
