package app.pager

import androidx.compose.ui.text.TextLayoutResult
import app.feed.Article

// One text page of an article: an optional chapter header and the slice
// [top, bottom) of the article's body layout that this page shows.
data class TextItem(
    val articleIndex: Int,
    @JvmField
    val article: Article,
    @JvmField
    val pageInArticle: Int,
    val header: ChapterHeader?,
    val body: TextLayoutResult,
    val top: Float,                 // range of the body layout shown on this page
    val bottom: Float,
) : PageItem
