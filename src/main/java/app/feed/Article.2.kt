package app.feed

/**
 * published is in epoch milliseconds, or null when missing or unparseable.
 */
data class Article(
    val id: String,
    val title: String,
    val author: String?,
    val link: String?,
    val published: Long?,
    val paragraphs: ArrayList<String>,
    val image: String?,
)
