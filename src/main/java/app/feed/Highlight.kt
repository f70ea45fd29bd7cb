package app.feed

/** A passage of an article's text marked in the reader. */
data class Highlight(val articleId: String, val text: String)
