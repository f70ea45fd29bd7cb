/*
 * Builds the composable content for the animated cover overlay. It derives the header texts, page
 * counters and the bookmark and mark flags from the issue, the page lists and the shared state
 * holders. It wraps each cover action in a remembered callback object and passes everything to
 * IssueCard. The state holders are read during composition, so a change to the current page,
 * marked links, saved articles, briefing or speech flags recomposes the overlay and recomputes
 * these values.
 */
package app.reader

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.briefing.HomeViewModel
import app.feed.Article
import app.feed.FeedSection
import app.feed.Issue
import app.feed.ReadingPosition
import app.pager.PageItem
import app.locale.Localizer
import app.util.formatFetchedAt
import com.lanletix.fanfold.R

// Content of the animated cover overlay: header texts, page position and the cover actions.
internal fun CoverDisplayContent(
    issue: Issue,
    localizer: Localizer,
    isWide: Boolean,
    pages: List<PageItem>,
    items: List<PageItem>,
    canListen: Boolean,
    viewModel: HomeViewModel,
    orderToggle: CoverDisplayControl?,
    pagePosition: MutableState<ReadingPosition?>,
    currentPage: MutableIntState,
    markedLinks: State<Set<String>>,
    briefingOpen: State<Boolean>,
    speaking: State<Boolean>,
    menuVisible: MutableState<Boolean>,
    glitchEnabled: State<Boolean>,
    openDialog: MutableState<Any?>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val sourceTitle = issue.source.title
    var message = formatFetchedAt(issue.fetchedAt, localizer.locale)
    if (issue.fromCache) {
        // When the issue was served from the cache, the formatted fetch time is placed inside the
        // cache label string, so the header shows both.
        message = stringResource(R.string.cache_label, message)
    }

    val currentIndex = currentPage.intValue
    val lastPage = if (isWide) {
        (pages.size + 1) / 2 // 2-column: divide by 2, rounded up
    } else {
        // The trailing minus one applies to the whole if expression and gives a zero-based last
        // index: five pages give 2 when wide ((5 + 1) / 2 - 1) and 4 otherwise.
        pages.size
    } - 1
    var pageNumber = if (isWide) {
        // In wide mode each index covers two pages, so index 2 gives page number 4. The clamp
        // below still turns index 0 into page 1.
        currentPage.intValue * 2
    } else {
        currentPage.intValue
    }
    if (!isWide) {
        // Narrow mode converts the zero-based index to a one-based number, so index 0 becomes page
        // 1.
        pageNumber++
    }
    val shownPage = if (pageNumber < 1) 1 else pageNumber
    val pageLabel = stringResource(2131624142, shownPage, items.size)

    val current = findCurrentPage(isWide, pages, currentPage, false)
    val isBookmarked = if (current != null) {
        val sourceId = issue.source.id
        val article = current.article
        // Collecting savedArticles here makes bookmark changes recompose the overlay. The page
        // counts as bookmarked when HomeViewModel.isSameSavedArticle matches any saved entry on
        // source id, article id, link and page within the article.
        viewModel.savedArticles.collectAsState().value.any {
            HomeViewModel.isSameSavedArticle(it, sourceId, article.id, article.link, current.pageInArticle)
        }
    } else {
        // With no current page, the bookmark icon shows as unset.
        false
    }

    val markedLink = findCurrentPage(isWide, pages, currentPage, false)?.article?.link
    val isMarked = if (markedLink != null) markedLinks.value.contains(markedLink) else false

    val onToggleMarked = if (canListen && issue.source.kind == FeedSection.FEED) {
        // Mark toggling is offered only for FEED sources that can be listened to; in every other
        // case IssueCard gets a null callback.
        remember(isWide, pages, viewModel, issue) { CurrentPageAction(isWide, pages, currentPage, viewModel, issue, 0) }
    } else {
        null
    }
    val onBack = remember(viewModel) { viewModel::clearSession }

    val listenLabel = if (issue.source.kind == FeedSection.DAILY) {
        // DAILY sources choose the label from whether the briefing is open, and other sources from
        // whether speech is running. Both branches use the same resource for the active state.
        stringResource(if (!briefingOpen.value) 2131624138 else 2131624147)
    } else {
        stringResource(if (!speaking.value) 2131624143 else 2131624147)
    }

    val onSummary = if (canListen && issue.source.kind == FeedSection.FEED) {
        // This uses the same FEED and canListen condition. LinkMarkAction stage 0 looks up the
        // current page when it is invoked and then hides the menu.
        remember(isWide, pages, viewModel) { LinkMarkAction(viewModel, isWide, pages, currentPage, menuVisible, 0) }
    } else {
        null
    }
    val glitch = glitchEnabled.value
    val onToggleGlitch = remember(viewModel) { viewModel::toggleGlitch }
    val onContents = remember(isWide, pages, pagePosition, viewModel, issue) {
        // Each callback is remembered against the values it captures, so it is rebuilt only when
        // one of those keys changes. The state holders are passed as objects rather than as their
        // current values.
        RefreshOnToggle(isWide, issue, currentPage, pages, viewModel, pagePosition, menuVisible) as () -> Unit
    }
    val onToggleBookmark = remember(isWide, pages, viewModel, issue) {
        // This is the same class as the mark toggle, told apart only by its last argument.
        CurrentPageAction(isWide, pages, currentPage, viewModel, issue, 1)
    }
    val onBookmarks = remember { StateSetter(openDialog, 8) as () -> Unit }
    val onListen = remember(issue, viewModel, isWide, pages) {
        // The RefreshAction is wrapped in a lambda that discards its result, which gives onListen
        // the type () -> Unit.
        RefreshAction(issue, viewModel, isWide, pages, currentPage, menuVisible).let { action -> { action.invoke(); Unit } }
    }
    val onRefresh = remember(viewModel) { ClearEditionsAction(viewModel, menuVisible, 1) as () -> Unit }
    val onSeek = remember(isWide, pages, pagePosition, viewModel, issue) {
        // This is keyed like onContents and receives the same issue, pages, state holders and view
        // model.
        SelectionCallback(issue, currentPage, isWide, pages, viewModel, pagePosition)
    }

    IssueCard(
        sourceTitle,
        message,
        currentIndex,
        lastPage,
        pageLabel,
        isBookmarked,
        isMarked,
        onToggleMarked,
        glitch,
        onToggleGlitch,
        orderToggle,
        onBack,
        onContents,
        onToggleBookmark,
        onBookmarks,
        onSummary,
        listenLabel,
        onListen,
        onRefresh,
        onSeek
    )
}
