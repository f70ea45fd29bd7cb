package com.lanletix.fanfold.sync

import ops.PendingOp
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Serializador polimórfico de [PendingOp] sobre todas sus subclases.
 */
object `PendingOp$Companion` {
    /**
     * Both arrays are paired by index, so they must list the same subclasses in the same order. A
     * subclass left out can be neither encoded nor decoded. Serial names must differ across
     * subclasses. Each call builds a new serializer.
     */
    @OptIn(InternalSerializationApi::class)
    fun serializer(): KSerializer<PendingOp> = SealedClassSerializer(
        serialName = "app.sync.PendingOp",
        baseClass = PendingOp::class,
        subclasses = arrayOf(
            `PendingOp$AddFeed`::class,
            `PendingOp$AddMark`::class,
            `PendingOp$AddSticker`::class,
            `PendingOp$DeleteFeed`::class,
            `PendingOp$MarkRead`::class,
            `PendingOp$RemoveMark`::class,
            `PendingOp$RemoveSticker`::class,
        ),
        subclassSerializers = arrayOf(
            `PendingOp$AddFeed`.serializer(),
            `PendingOp$AddMark`.serializer(),
            `PendingOp$AddSticker`.serializer(),
            `PendingOp$DeleteFeed`.serializer(),
            `PendingOp$MarkRead`.serializer(),
            `PendingOp$RemoveMark`.serializer(),
            `PendingOp$RemoveSticker`.serializer(),
        ),
    )
}
