package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Tag "read" must stay unique among subclasses and unchanged once stored.
 */
@Serializable
@SerialName("read")
data class `PendingOp$MarkRead`(val link: String) : PendingOp
