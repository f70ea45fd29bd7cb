package app.feed

/**
 * The id names the issue files and the position and failure keys.
 */
data class Source(
    @JvmField
    val id: String,
    @JvmField
    val title: String,
    val url: String,
    val remoteId: String? = null,   // the server's subscription id
    val category: String? = null,   // subscription folder/category
    val categoryOrder: Int = Int.MAX_VALUE, // category position; MAX_VALUE when unset
    @JvmField
    val kind: FeedSection = FeedSection.FEED,
    val color: String? = null,      // a radar's colour; null uses the accent
)
