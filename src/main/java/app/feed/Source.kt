package app.feed

/**
 * The id names the issue files and the position and failure keys.
 */
data class Source(
    val id: String,
    val title: String,
    val url: String,
    val remoteId: String? = null,   // the server's subscription id
    val category: String? = null,   // subscription folder/category
    val categoryOrder: Int = Int.MAX_VALUE, // category position; MAX_VALUE when unset
    val kind: FeedSection = FeedSection.FEED,
)
