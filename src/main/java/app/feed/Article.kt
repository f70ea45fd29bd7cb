package app.feed

/**
 * published is in epoch milliseconds, or null when missing or unparseable.
 */
data class Article(
    @JvmField
    val id: String,
    @JvmField
    val title: String,
    val author: String?,
    @JvmField
    val link: String?,
    val published: Long?,
    val paragraphs: List<String>,
    val image: String?,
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

    /**
     * Builds an article from named parts; link stays null, published and image are null unless given.
     */
    constructor(
        id: String,
        title: String,
        author: String?,
        paragraphs: List<String>,
        published: Long? = null,
        image: String? = null,
    ) : this(id, title, author, null, published, paragraphs, image)
}
