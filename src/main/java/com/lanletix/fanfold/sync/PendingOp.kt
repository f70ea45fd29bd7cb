package com.lanletix.fanfold.sync

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A sync operation queued while offline and sent to the backend later; the queue is stored by
 * FeedStore and survives a restart. Each subclass's serial name is its stored type tag.
 */
sealed interface PendingOp {

    /**
     * "feed+" is the stored type tag; renaming it breaks decoding of queued ops. id is the local
     * source id.
     */
    @Serializable
    @SerialName("feed+")
    data class AddFeed(
        val id: String,
        val url: String,
        val title: String,
    ) : PendingOp

    /**
     * Tag "mark+" must stay unchanged; description, source and image may be null.
     */
    @Serializable
    @SerialName("mark+")
    data class AddMark(
        val link: String,
        val title: String,
        val description: String?,
        val source: String?,
        val image: String?,
    ) : PendingOp

    /**
     * Stored tag "sticker+" must stay stable so already-queued ops still decode.
     */
    @Serializable
    @SerialName("sticker+")
    data class AddSticker(
        val link: String,
        val articleTitle: String,
        val pageInArticle: Int,
        val feedUrl: String,
    ) : PendingOp

    /**
     * feedId carries the server's (remote) id rather than the local id; the tag "feed-" must stay
     * unchanged.
     */
    @Serializable
    @SerialName("feed-")
    data class DeleteFeed(
        val feedId: String,
    ) : PendingOp

    /**
     * Tag "read" must stay unique among subclasses and unchanged once stored.
     */
    @Serializable
    @SerialName("read")
    data class MarkRead(val link: String) : PendingOp

    /**
     * Tag "mark-" pairs with "mark+"; renaming it breaks decoding of queued ops.
     */
    @Serializable
    @SerialName("mark-")
    data class RemoveMark(val link: String) : PendingOp

    /**
     * Tag "sticker-" must stay unchanged so already-queued removals still decode.
     */
    @Serializable
    @SerialName("sticker-")
    data class RemoveSticker(val link: String) : PendingOp

    companion object {
        /**
         * The polymorphic serializer of [PendingOp] over all its subclasses.
         * Both arrays are paired by index, so they must list the same subclasses in the same order. A
         * subclass left out can be neither encoded nor decoded. Serial names must differ across
         * subclasses. Each call builds a new serializer.
         */
        @OptIn(InternalSerializationApi::class)
        fun serializer(): KSerializer<PendingOp> = SealedClassSerializer(
            serialName = "app.sync.PendingOp",
            baseClass = PendingOp::class,
            subclasses = arrayOf(
                AddFeed::class,
                AddMark::class,
                AddSticker::class,
                DeleteFeed::class,
                MarkRead::class,
                RemoveMark::class,
                RemoveSticker::class,
            ),
            subclassSerializers = arrayOf(
                AddFeed.serializer(),
                AddMark.serializer(),
                AddSticker.serializer(),
                DeleteFeed.serializer(),
                MarkRead.serializer(),
                RemoveMark.serializer(),
                RemoveSticker.serializer(),
            ),
        )
    }
}
