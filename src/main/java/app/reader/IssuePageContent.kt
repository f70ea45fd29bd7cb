package app.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.actions.ItemAction
import app.briefing.HomeViewModel
import app.speech.ReadyResult
import app.feed.Bookmark
import app.feed.Issue
import app.feed.ReadingPosition
import app.format.sourceLabel
import app.pager.TextItem
import app.pager.PageItem
import app.pager.PageGeometry
import app.pageview.PageItemView
import app.ui.issueNumber

/**
 * Builds one page of the issue and wires its callbacks.
 */
class IssuePageContent(
    private val pages: List<PageItem>,
    private val issue: Issue,
    private val viewModel: HomeViewModel,
    private val metrics: PageGeometry,
    private val accent: Long,
    private val isWide: Boolean,
    private val selectedState: MutableState<ReadingPosition?>,
    private val loadingState: MutableState<ReadingPosition?>,
    private val bookmarksState: State<List<Bookmark>>,
    private val realPhotosState: State<Boolean>,
    private val wholePhotosState: State<Boolean>,
    private val summariesState: State<Map<String, Any?>>,
    private val currentPage: MutableIntState,
) {
    @Composable
    operator fun invoke(
        index: Int,
        isRight: Boolean,
    ) {
        val item = pages[index]
        var position = index
        // When not wide, the position shown is one-based (index 0 becomes 1). When wide,
        // the raw index is passed.
        if (!isWide) {
            position++
        }

        // A page is bookmarked when a bookmark of this source points at the same page of the same article
        val isBookmarked = item is TextItem && bookmarksState.value.any { bookmark ->
            bookmark.sourceId == issue.source.id &&
                bookmark.pageInArticle == item.pageInArticle &&
                (bookmark.articleId == item.article.id ||
                    (bookmark.link != null && bookmark.link == item.article.link))
        }

        val realPhotos = realPhotosState.value
        val wholePhotos = wholePhotosState.value
        val label = sourceLabel(issue.source)
        val number = issueNumber(issue)
        // This is null when the source has no editions, so no next-edition handler is offered.
        val onNextEdition: (() -> Unit)? = if (issue.editionCount > 0) viewModel::nextEdition else null

        // Summary counts only if the page has a header and the summary map holds
        // ReadyResult for the article. A missing entry or any other state counts as no summary.
        val hasSummary = item is TextItem && item.header != null &&
            summariesState.value[item.article.id] is ReadyResult

        // This argument order picks kind 1, so a tap jumps to the first page of an article index,
        // The callback is rebuilt whenever any of the keys
        // changes.
        val onSelectArticle = remember(pages, isWide, selectedState, viewModel, issue) {
            SelectionCallback(pages, isWide, issue, currentPage, viewModel, selectedState)
        }
        val onPosition = remember(loadingState, issue) {
            PositionCallback(issue, 1, loadingState)
        }
        // This is keyed on item, so the action always refers to the item this row shows.
        val onSummary = remember(item, viewModel) {
            ItemAction(item, 5, viewModel)
        }

        PageItemView(
            item,
            position,
            isRight,
            metrics,
            isBookmarked,
            accent,
            onSelectArticle,
            null,
            onPosition,
            hasSummary,
            onSummary,
            realPhotos,
            wholePhotos,
            label,
            number,
            issue.editionCount,
            onNextEdition,
        )
    }
}
