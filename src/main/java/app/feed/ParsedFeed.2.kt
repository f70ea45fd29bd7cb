package app.feed

/**
 * title is null when no title appears outside the items.
 */
class ParsedFeed(val title: String?, val articles: ArrayList<Article>)
