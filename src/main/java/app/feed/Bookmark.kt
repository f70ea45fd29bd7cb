package app.feed

data class Bookmark(
    val sourceId: String,
    val articleId: String,
    val articleTitle: String,
    val pageInArticle: Int,
    val createdAt: Long,
    val link: String?,
    val synced: Boolean
) {
    /**
     * Returns a changed copy; the original keeps synced false.
     */
    fun markSynced(): Bookmark = copy(synced = true)
}
