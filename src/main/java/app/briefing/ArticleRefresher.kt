package app.briefing

import com.lanletix.fanfold.R

import app.feed.Archive
import app.archive.ArchiveMerger
import app.archive.buildArchive
import app.util.needsFullText
import app.feed.Issue
import app.feed.ParagraphFilter
import app.feed.Source
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refresh task for one source: fetches only the articles that are not already in [stored]
 * (short ones are fetched again), refilters them, then rebuilds and publishes the section.
 * Failures other than cancellation are recorded; the state is only changed when there is no
 * cached section or [notify] is set, and only while this source's loading is still shown.
 */
internal class ArticleRefresher(
    private val stored: Archive,
    private val viewModel: HomeViewModel,
    private val source: Source,
    private val cached: Issue?,
    private val notify: Boolean,
) {
    suspend fun refresh(

    ) {
        // These keys are passed to fetchArticles as already known. Archived articles flagged by
        // needsFullText are left out, so they are fetched again.
        val cachedIds = stored.articles.map { it.article }
            .filter { !needsFullText(it) }
            .map { ArchiveMerger.articleKey(it) }.toSet()
        val result = runCatching {
            viewModel.fetchArticles(source, cachedIds).map { article ->
                article.copy(
                    paragraphs = ParagraphFilter.filterParagraphs(article.title, article.paragraphs)
                )
            }.filter { it.paragraphs.isNotEmpty() }
        }
        val fetched = result.getOrNull()
        if (fetched != null) {
            // A fetch that returns counts as a success only when at least one article survives
            // filtering.
            viewModel.repository.recordFailure(source, fetched.isNotEmpty())
            if (fetched.isNotEmpty()) {
                val freshAt = System.currentTimeMillis()
                val archive = withContext(Dispatchers.IO) {
                    buildArchive(viewModel, source, fetched, freshAt)
                }
                val issue = viewModel.buildSection(source, archive, freshAt, fromCache = false)
                // A null section publishes and remembers nothing.
                if (issue != null) {
                    viewModel.rememberTeaser(issue)
                    viewModel.prefetchArticles(issue.articles)
                    val current = viewModel.content.value
                    val selectionStillMatches = when (current) {
                        is ReadyState -> current.issue.source.id == source.id
                        is LoadingState -> current.source.id == source.id
                        else -> true
                    }
                    // This is the same rule as for a fetch: a network-built ready issue is only
                    // replaced when notify is set.
                    if (selectionStillMatches
                        && (current !is ReadyState || current.issue.fromCache || notify)
                    ) {
                        viewModel.content.value = ReadyState(issue)
                    }
                }
            } else if (cached == null) {
                viewModel.content.compareAndSet(LoadingState(source), FailedState(
                    source, viewModel.localizer.getString(R.string.txt_app_failed)
                ))
            } else if (notify) {
                viewModel.content.compareAndSet(LoadingState(source), ReadyState(cached))
            }
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            // Cancellation is not counted as a source failure and changes no state.
            if (error is CancellationException) throw error
            viewModel.repository.recordFailure(source, false)
            if (cached == null || notify) {
                // 2131624108: string resource used when the error has no message
                viewModel.content.compareAndSet(LoadingState(source), if (cached != null) ReadyState(cached) else FailedState(
                    source, error.message ?: viewModel.localizer.getString(2131624108)
                ))
            }
        }
    }
}
