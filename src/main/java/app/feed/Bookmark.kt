package app.feed

data class Bookmark(
    val sourceId: String,
    @JvmField
    val articleId: String,
    val articleTitle: String,
    @JvmField
    val pageInArticle: Int,
    @JvmField
    val createdAt: Long,
    val link: String?,
    val synced: Boolean
) {
    /**
     * Returns a synced copy; the original is left as it is.
     */
    fun markSynced(): Bookmark = copy(synced = true)
}
