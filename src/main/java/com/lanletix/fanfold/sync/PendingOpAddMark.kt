package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Tag "mark+" must stay unchanged; description, source and image may be null.
 */
@Serializable
@SerialName("mark+")
data class `PendingOp$AddMark`(
    val link: String,
    val title: String,
    val description: String?,
    val source: String?,
    val image: String?,
) : PendingOp
