package app.feed

/**
 * Title is nullable; articles may be empty.
 * title is null when no title appears outside the items.
 */
data class ParsedFeed(val title: String?, val articles: List<Article>)
