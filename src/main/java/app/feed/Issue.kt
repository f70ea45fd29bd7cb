package app.feed

/** One issue of a single source: the articles of one fetch. */
data class Issue(
    val source: Source,
    val articles: List<Article>,
    val fetchedAt: Long,
    val fromCache: Boolean = false,
    /** Issue number among this source's issues. */
    val no: Int? = null,
    val waiting: Int = 0,
)
