package app.feed

/**
 * published is in epoch milliseconds, or null when missing or unparseable.
 */
data class Article(
    @JvmField val id: String,
    @JvmField val title: String,
    val author: String?,
    @JvmField val link: String? = null,
    val published: Long? = null,
    val paragraphs: List<String>,
    val image: String? = null,
) {
    /**
     * Builds an article without link or image; both stay null.
     */
    constructor(
        id: String,
        title: String,
        author: String?,
        published: Long?,
        paragraphs: ArrayList<String>,
    ) : this(id, title, author, null, published, paragraphs, null)
}
