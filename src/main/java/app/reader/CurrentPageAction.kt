/*
 * Acts on whichever page findCurrentPage reports as visible, and does nothing when that call
 * returns null. Kind 0 flips the article's link in viewModel.markedLinks, emits a LinkMarkAction,
 * enqueues a sync and shows a timed status message. Any other kind hands the page and article
 * details to viewModel.toggleSavedArticle.
 */
package app.reader

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.viewModelScope
import app.briefing.StatusMessageTimeout
import app.briefing.HomeViewModel
import app.briefing.AppContainer
import app.feed.Issue
import app.pager.PageItem
import kotlinx.coroutines.launch

class CurrentPageAction(
    private val isWide: Boolean,
    private val pages: List<PageItem>,
    private val currentPage: MutableIntState,
    private val viewModel: HomeViewModel,
    private val issue: Issue,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            findCurrentPage(isWide, pages, currentPage, false)?.let { visible ->
                val article = visible.article
                val sourceTitle = issue.source.title
                // An article without a link returns from invoke, so nothing is marked, emitted or
                // synced.
                val link = article.link ?: return
                val savedLinks = viewModel.markedLinks
                val wasSaved = savedLinks.value.contains(link)
                val saved = !wasSaved
                val current = savedLinks.value
                // A new value is assigned instead of changing the old one, so observers of
                // markedLinks see the change.
                savedLinks.value = if (!wasSaved) current + link else current - link
                viewModel.emitEvent(LinkMarkAction(viewModel, saved, link, article, sourceTitle, 1))
                AppContainer.enqueueSync(viewModel.getApplication())
                // The earlier job is cancelled before the new one is stored, so statusMessageJob tracks
                // at most one launched task.
                viewModel.statusMessageJob?.cancel()
                // The message follows the new state: one string when the link was just added,
                // another when it was removed.
                val message = viewModel.localizer.getString(if (!wasSaved) 2131624104 else 2131624192)
                viewModel.statusMessage.value = message
                viewModel.statusMessageJob = viewModel.viewModelScope.launch { StatusMessageTimeout(viewModel).run() }
            }
        } else {
            findCurrentPage(isWide, pages, currentPage, false)?.let { visible ->
                viewModel.toggleSavedArticle(
                    visible.pageInArticle,
                    issue.source.id,
                    visible.article.id,
                    visible.article.title,
                    visible.article.link,
                )
            }
        }
    }
}
