package app.pager

import androidx.compose.ui.text.TextLayoutResult

// A text page's top block: the kicker, the article title and an optional
// meta line, each laid out in advance.
data class ChapterHeader(
    val kicker: TextLayoutResult,
    val title: TextLayoutResult,
    val meta: TextLayoutResult?,
    val height: Float,
    val gap: Float,
)
