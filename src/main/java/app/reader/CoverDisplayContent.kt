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
    item: Issue,
    page: Localizer,
    title: Boolean,
    control: List<PageItem>,
    control1: List<PageItem>,
    sideEffect: Boolean,
    issue: HomeViewModel,
    sideEffect1: CoverDisplayControl?,
    item1: MutableState<ReadingPosition?>,
    strings: MutableIntState,
    imageUrl: State<Set<String>>,
    success: State<Boolean>,
    className: State<Boolean>,
    listState: MutableState<Boolean>,
    isFiltered: State<Boolean>,
    statement: MutableState<Any?>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val pressAction = item.source.title
    var message = formatFetchedAt(item.fetchedAt, page.locale)
    if (item.fromCache) {
        // Cached issues wrap the formatted fetch time in the cache label.
        message = stringResource(R.string.cache_label, message)
    }

    val itemLineOffset = strings.intValue
    val size = if (title) {
        (control.size + 1) / 2 // 2-column: divide by 2, rounded up
    } else {
        // Index of the last page: 5 articles in two columns give (5+1)/2 - 1 = 2, in one column 4.
        control.size
    } - 1
    var pageNumber = if (title) {
        // Two columns show index*2, one column index+1; the clamp turns the two-column first page
        // (0) into 1.
        strings.intValue * 2
    } else {
        strings.intValue
    }
    if (!title) {
        pageNumber++
    }
    val size2 = if (pageNumber < 1) 1 else pageNumber
    val pageLabel = stringResource(2131624142, size2, control1.size)

    val current = findCurrentPage(title, control, strings, false)
    val isBookmarked = if (current != null) {
        val sourceId = item.source.id
        val article = current.article
        // A bookmark matches on source id, article id, link and page index together.
        issue.savedArticles.collectAsState().value.any {
            HomeViewModel.isSameSavedArticle(it, sourceId, article.id, article.link, current.pageInArticle)
        }
    } else {
        false
    }

    val markedLink = findCurrentPage(title, control, strings, false)?.article?.link
    val isMarked = if (markedLink != null) imageUrl.value.contains(markedLink) else false

    val feedAction = if (sideEffect && item.source.kind == FeedSection.FEED) {
        // The page index state is not a remember key; the action reads its current value when
        // invoked, so it follows page changes.
        remember(title, control, issue, item) { CurrentPageAction(title, control, strings, issue, item, 0) }
    } else {
        null
    }
    val closeAction = remember(issue) { issue::clearSession }

    val summaryLabel = if (item.source.kind == FeedSection.DAILY) {
        // The label depends on the section and its own flag.
        stringResource(if (!success.value) 2131624138 else 2131624147)
    } else {
        stringResource(if (!className.value) 2131624143 else 2131624147)
    }

    val summaryAction = if (sideEffect && item.source.kind == FeedSection.FEED) {
        remember(title, control, issue) { LinkMarkAction(issue, title, control, strings, listState, 0) }
    } else {
        null
    }
    val glitch = isFiltered.value
    val glitchAction = remember(issue) { issue::toggleGlitch }
    val pageAction = remember(title, control, item1, issue, item) {
        RefreshOnToggle(title, item, strings, control, issue, item1, listState) as () -> Unit
    }
    val currentPageAction = remember(title, control, issue, item) {
        CurrentPageAction(title, control, strings, issue, item, 1)
    }
    val stateAction = remember { StateSetter(statement, 8) as () -> Unit }
    val articleAction = remember(item, issue, title, control) {
        RefreshAction(item, issue, title, control, strings, listState).let { action -> { action.invoke(); Unit } }
    }
    val viewModelAction = remember(issue) { ClearEditionsAction(issue, listState, 1) as () -> Unit }
    val pageCallback = remember(title, control, item1, issue, item) {
        SelectionCallback(item, strings, title, control, issue, item1)
    }

    IssueCard(
        pressAction,
        message,
        itemLineOffset,
        size,
        pageLabel,
        isBookmarked,
        isMarked,
        feedAction,
        glitch,
        glitchAction,
        sideEffect1,
        closeAction,
        pageAction,
        currentPageAction,
        stateAction,
        summaryAction,
        summaryLabel,
        articleAction,
        viewModelAction,
        pageCallback
    )
}
