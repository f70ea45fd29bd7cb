package app.util

import app.feed.Article

/** Below this many characters of paragraph text an article is taken to be only a teaser. */
const val SHORT_TEXT_CHARS = 600

/** True when the feed gave only a short text, so the article's page should be read for the full text. */
fun needsFullText(article: Article): Boolean = article.paragraphs.sumOf { it.length } < SHORT_TEXT_CHARS
