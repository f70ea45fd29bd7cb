package app.feed

/** One issue of a single source: the articles of one fetch. */
data class Issue(
    @JvmField
    val source: Source,
    val articles: List<Article>,
    val fetchedAt: Long,
    val fromCache: Boolean = false,
    /** Issue number among this source's issues. */
    val number: Int? = null,
    val waiting: Int = 0,
) {
    /** Editions of 12 still waiting after this one, rounded up. */
    val editionCount: Int get() = (waiting + 11) / 12
}
