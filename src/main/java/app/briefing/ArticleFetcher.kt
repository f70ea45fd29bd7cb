package app.briefing

import com.lanletix.fanfold.R

import app.feed.Issue
import app.feed.ParagraphFilter
import app.feed.Source
import kotlinx.coroutines.CancellationException
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Fetch task for one source: downloads [source]'s articles, caches them to disk, and publishes
 * a ready issue. A failed download leaves a cached issue untouched when [force] is off;
 * otherwise the cached issue is shown again, or an error state when there is none, while this
 * source's loading is still shown.
 */
internal class ArticleFetcher(
    private val viewModel: HomeViewModel,
    private val source: Source,
    private val cached: Issue?,
    private val force: Boolean,
) {
    suspend fun fetch(

    ) {
        val result = runCatching {
            // Each article's paragraphs are filtered against its title, and articles left with no
            // paragraphs are dropped. An empty list can therefore mean that everything was
            // filtered out.
            viewModel.fetchArticles(source, emptySet()).map { article ->
                article.copy(
                    paragraphs = ParagraphFilter.filterParagraphs(article.title, article.paragraphs)
                )
            }.filter { it.paragraphs.isNotEmpty() }
        }
        val articles = result.getOrNull()
        if (articles != null) {
            // When the result is empty and a cached issue exists, the state is left as it is.
            if (articles.isEmpty()) {
                if (cached == null) {
                    viewModel.content.compareAndSet(LoadingState(source), FailedState(
                        source, viewModel.localizer.getString(R.string.txt_app_failed)
                    ))
                }
            } else {
                val issue = Issue(source, articles, System.currentTimeMillis())
                val array = JSONArray()
                articles.forEach { with(viewModel.repository) { array.put(it.toJson()) } }
                // The file is named after the source id and is overwritten on every non-empty
                // fetch.
                File(viewModel.repository.issuesDir, "${issue.source.id}.json").writeText(
                    JSONObject().put("fetchedAt", issue.fetchedAt).put("articles", array)
                        .toString()
                )
                viewModel.rememberTeaser(issue)
                viewModel.prefetchArticles(issue.articles)
                val current = viewModel.content.value
                // Another source may have been selected during the fetch. States other than ready
                // or loading do not block publishing.
                val selectionStillMatches = when (current) {
                    is ReadyState -> current.issue.source.id == source.id
                    is LoadingState -> current.source.id == source.id
                    else -> true
                }
                // A ready issue that did not come from cache is only replaced when force is set.
                if (selectionStillMatches && (current !is ReadyState || current.issue.fromCache || force)) {
                    viewModel.content.value = ReadyState(issue)
                }
            }
        }
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        // When a cached issue exists and force is off, an error changes nothing.
        if (error != null && (cached == null || force)) {
            // 2131624108: string resource used when the error has no message
            viewModel.content.compareAndSet(LoadingState(source), if (cached != null) ReadyState(cached) else FailedState(
                source, error.message ?: viewModel.localizer.getString(2131624108)
            ))
        }
    }
}
