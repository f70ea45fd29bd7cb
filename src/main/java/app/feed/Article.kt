package app.feed

data class Article(
    val id: String,
    val title: String,
    val author: String?,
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
}
