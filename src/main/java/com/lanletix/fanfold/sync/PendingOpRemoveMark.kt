package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Tag "mark-" pairs with "mark+"; renaming it breaks decoding of queued ops.
 */
@Serializable
@SerialName("mark-")
data class `PendingOp$RemoveMark`(val link: String) : PendingOp
