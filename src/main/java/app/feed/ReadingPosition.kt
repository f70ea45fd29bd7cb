/*
 * Holds an article id, null when none is saved, and a page; readingPosition defaults a missing
 * page to 0.
 */
package app.feed

data class ReadingPosition(val articleId: String?, val pageInArticle: Int)
