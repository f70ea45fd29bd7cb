package app.feed

/**
 * Title is nullable; articles may be empty.
 */
data class ParsedFeed(val title: String?, val articles: List<Article>)
