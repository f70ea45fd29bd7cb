package app.briefing

import app.feed.Article
import app.speech.ReadyResult

/**
 * Loads the stored summaries of [entries] and adds them to the summary map of the view model.
 */
internal class TitleIndexer(
    private val entries: List<Article>,
    private val repository: HomeViewModel,
) {
    suspend fun index(

    ) {
        // Articles without a stored summary are skipped.
        val summaries = entries.mapNotNull { article ->
            repository.repository.loadSummary(article.id)?.let { article.id to ReadyResult(it) }
        }
        if (summaries.isNotEmpty()) {
            val current = repository.fontSize.value
            // The current map is copied rather than mutated. Loaded summaries overwrite entries
            // with the same id.
            repository.fontSize.value = if (current.isEmpty()) {
                summaries.toMap()
            } else {
                current.toMutableMap().apply { putAll(summaries) }
            }
        }
    }
}
