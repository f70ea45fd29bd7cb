/*
 * Lays out one reader page or, on a wide screen, a two-page spread, building each page with one
 * IssuePageContent that reads the bookmarks, summaries and two photo settings collected here. The
 * same pagePosition state is passed as both its selected and its loading position, so a write
 * through either callback is seen through both. An index outside pages leaves an empty box instead
 * of failing.
 */
package app.reader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.briefing.HomeViewModel
import app.feed.Bookmark
import app.feed.Highlight
import app.feed.Issue
import app.feed.ReadingPosition
import app.pager.PageGeometry
import app.pager.PageItem
import app.speech.SpeechState

/**
 * Page [page] of [pages]: on a wide screen the spread of pages 2·page and 2·page + 1 side by
 * side, otherwise the one page. Each page is built by [IssuePageContent].
 */
@Composable
internal fun PageContent(
    pages: List<PageItem>,
    issue: Issue,
    viewModel: HomeViewModel,
    pageGeo: PageGeometry,
    accentColor: Color,
    isWide: Boolean,
    pagePosition: MutableState<ReadingPosition?>,
    highlights: State<List<Highlight>>,
    bookmarks: State<List<Bookmark>>,
    readLinks: State<Set<String>>,
    speakingArticleId: State<String?>,
    summaries: State<Map<String, SpeechState>>,
    currentPage: MutableIntState,
    page: Int,
) {
    // Collected as State so that a change to either photo setting recomposes the pages that read
    // them.
    val realPhotos = viewModel.showRealPhotos.collectAsState()
    val wholePhotos = viewModel.showWholePhotos.collectAsState()
    // accentColor.value is the packed ULong, and toLong keeps its bits for the Long accent that
    // IssuePageContent takes.
    val pageContent = IssuePageContent(
        pages, issue, viewModel, pageGeo, accentColor.value.toLong(), isWide, pagePosition, pagePosition,
        bookmarks, realPhotos, wholePhotos, summaries, currentPage,
    )
    if (isWide) {
        Row(Modifier.fillMaxSize()) {
            for (column in 0..1) {
                // Spread 3 shows indices 6 and 7. With seven pages, index 7 is missing, so the
                // right half stays blank but keeps its equal width.
                val index = page * 2 + column
                Box(Modifier.weight(1f).fillMaxHeight()) {
                    if (index in pages.indices) pageContent(index, column == 1)
                }
            }
        }
    } else {
        Box(Modifier.fillMaxSize()) {
            // Here page is the page index itself, and an index out of range leaves an empty
            // full-size box.
            if (page in pages.indices) pageContent(page, false)
        }
    }
}
