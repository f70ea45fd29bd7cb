package app.pager

import app.feed.Article

// A plate page for one article.
data class Plate(
    val articleIndex: Int,
    val article: Article,
) : PageItem
