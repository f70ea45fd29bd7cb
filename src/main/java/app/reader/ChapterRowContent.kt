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
 * Builds one page row of the chapter list and wires its callbacks.
 */
class ChapterRowContent(
    private val chapters: List<PageItem>,
    private val source: Issue,
    private val viewModel: HomeViewModel,
    private val metrics: PageGeometry,
    private val anchorId: Long,
    private val reversed: Boolean,
    private val selectedState: MutableState<ReadingPosition?>,
    private val loadingState: MutableState<ReadingPosition?>,
    private val itemsState: State<List<Bookmark>>,
    private val bookmarkState: State<Boolean>,
    private val editionState: State<Boolean>,
    private val highlightState: State<Map<String, Any?>>,
    private val scrollState: MutableIntState,
) {
    @Composable
    operator fun invoke(
        itemPosition: Int,
        isNextChapter: Boolean,
    ) {
        val chapter = chapters[itemPosition]
        var position = itemPosition
        // When not reversed, the position shown is one-based (index 0 becomes 1). When reversed,
        // the raw index is passed.
        if (!reversed) {
            position++
        }

        // A page is bookmarked when a bookmark of this source points at the same page of the same article
        val isBookmarked = chapter is TextItem && itemsState.value.any { bookmark ->
            bookmark.sourceId == source.source.id &&
                bookmark.pageInArticle == chapter.pageInArticle &&
                (bookmark.articleId == chapter.article.id ||
                    (bookmark.link != null && bookmark.link == chapter.article.link))
        }

        val bookmarkFlag = bookmarkState.value
        val editionFlag = editionState.value
        val label = sourceLabel(source.source)
        val number = issueNumber(source)
        // This is null when the source has no editions, so no next-edition handler is offered.
        val onNextEdition: (() -> Unit)? = if (source.editionCount > 0) viewModel::nextEdition else null

        // Content counts only if the page has an attachment and the highlight map holds
        // LoadedContent for the article. A missing entry or any other state counts as no content.
        val hasContent = chapter is TextItem && chapter.header != null &&
            highlightState.value[chapter.article.id] is ReadyResult

        // This argument order picks kind 1, so a tap jumps to the first page of an article index,
        // and reversed fills the expanded slot. The callback is rebuilt whenever any of the keys
        // changes.
        val onSelectArticle = remember(chapters, reversed, selectedState, viewModel, source) {
            SelectionCallback(chapters, reversed, source, scrollState, viewModel, selectedState)
        }
        val onPosition = remember(loadingState, source) {
            PositionCallback(source, 1, loadingState)
        }
        // This is keyed on chapter, so the action always refers to the item this row shows.
        val onItemAction = remember(chapter, viewModel) {
            ItemAction(chapter, 5, viewModel)
        }

        PageItemView(
            chapter,
            position,
            isNextChapter,
            metrics,
            isBookmarked,
            anchorId,
            onSelectArticle,
            null,
            onPosition,
            hasContent,
            onItemAction,
            bookmarkFlag,
            editionFlag,
            label,
            number,
            source.editionCount,
            onNextEdition,
        )
    }
}
