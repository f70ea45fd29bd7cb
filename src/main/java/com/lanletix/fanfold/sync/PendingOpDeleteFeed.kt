package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Carries remoteId rather than localId; the tag "feed-" must stay unchanged.
 */
@Serializable
@SerialName("feed-")
data class `PendingOp$DeleteFeed`(
    val remoteId: String,
) : PendingOp
