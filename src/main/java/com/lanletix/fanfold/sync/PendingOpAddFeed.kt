package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * "feed+" is the stored type tag; renaming it breaks decoding of queued ops.
 */
@Serializable
@SerialName("feed+")
data class `PendingOp$AddFeed`(
    val localId: String,
    val url: String,
    val title: String,
) : PendingOp
