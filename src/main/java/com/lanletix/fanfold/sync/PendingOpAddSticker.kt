package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Stored tag "sticker+" must stay stable so already-queued ops still decode.
 */
@Serializable
@SerialName("sticker+")
data class `PendingOp$AddSticker`(
    val link: String,
    val title: String,
    val page: Int,
    val sourceUrl: String,
) : PendingOp
