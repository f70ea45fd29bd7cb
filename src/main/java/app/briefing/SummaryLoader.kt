package app.briefing

import app.feed.Article
import app.speech.ReadyResult

/**
 * Loads the stored summaries of [entries] and adds them to the summary map of the view model.
 */
internal class SummaryLoader(
    private val entries: List<Article>,
    private val viewModel: HomeViewModel,
) {
    suspend fun load(

    ) {
        // Articles without a stored summary are skipped.
        val summaries = entries.mapNotNull { article ->
            viewModel.repository.loadSummary(article.id)?.let { article.id to ReadyResult(it) }
        }
        if (summaries.isNotEmpty()) {
            val current = viewModel.summaries.value
            // The current map is copied rather than mutated. Loaded summaries overwrite entries
            // with the same id.
            viewModel.summaries.value = if (current.isEmpty()) {
                summaries.toMap()
            } else {
                current.toMutableMap().apply { putAll(summaries) }
            }
        }
    }
}
