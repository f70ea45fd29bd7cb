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
 * Refresh task for one source: fetches only the articles that are not already in [request]
 * (short ones are fetched again), refilters them, then rebuilds and publishes the section.
 * Failures other than cancellation are recorded; the state is only changed when there is no
 * cached section or [notify] is set, and only while this source's loading is still shown.
 */
internal class ArticleRefresher(
    private val request: Archive,
    private val repository2: HomeViewModel,
    private val query2: Source,
    private val cached: Issue?,
    private val notify: Boolean,
) {
    suspend fun refresh(

    ) {
        // These keys are passed to fetchArticles as already known. Archived articles flagged by
        // needsFullText are left out, so they are fetched again.
        val cachedIds = request.articles.map { it.article }
            .filter { !needsFullText(it) }
            .map { ArchiveMerger.articleKey(it) }.toSet()
        val result = runCatching {
            repository2.fetchArticles(query2, cachedIds).map { article ->
                article.copy(
                    paragraphs = ParagraphFilter.filterParagraphs(article.title, article.paragraphs)
                )
            }.filter { it.paragraphs.isNotEmpty() }
        }
        val fetched = result.getOrNull()
        if (fetched != null) {
            // A fetch that returns counts as a success only when at least one article survives
            // filtering.
            repository2.repository.recordFailure(query2, fetched.isNotEmpty())
            if (fetched.isNotEmpty()) {
                val freshAt = System.currentTimeMillis()
                val archive = withContext(Dispatchers.IO) {
                    buildArchive(repository2, query2, fetched, freshAt)
                }
                val issue = repository2.buildSection(query2, archive, freshAt, fromCache = false)
                // A null section publishes and remembers nothing.
                if (issue != null) {
                    repository2.rememberSection(issue)
                    repository2.prefetchArticles(issue.articles)
                    val current = repository2.content.value
                    val selectionStillMatches = when (current) {
                        is ReadyState -> current.issue.source.id == query2.id
                        is LoadingState -> current.source.id == query2.id
                        else -> true
                    }
                    // This is the same rule as for a fetch: a network-built ready issue is only
                    // replaced when notify is set.
                    if (selectionStillMatches
                        && (current !is ReadyState || current.issue.fromCache || notify)
                    ) {
                        repository2.content.value = ReadyState(issue)
                    }
                }
            } else if (cached == null) {
                repository2.content.compareAndSet(LoadingState(query2), FailedState(
                    query2, repository2.localizer.getString(R.string.txt_app_failed)
                ))
            } else if (notify) {
                repository2.content.compareAndSet(LoadingState(query2), ReadyState(cached))
            }
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            // Cancellation is not counted as a source failure and changes no state.
            if (error is CancellationException) throw error
            repository2.repository.recordFailure(query2, false)
            if (cached == null || notify) {
                // 2131624108: string resource used when the error has no message
                repository2.content.compareAndSet(LoadingState(query2), if (cached != null) ReadyState(cached) else FailedState(
                    query2, error.message ?: repository2.localizer.getString(2131624108)
                ))
            }
        }
    }
}
