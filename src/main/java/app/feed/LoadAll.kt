package app.feed

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Runs [loadSafe] for every entry concurrently and waits for all results.
 */
private suspend fun loadAll(articles: List<Article>): List<Article?> = coroutineScope {
    // Results keep input order; awaitAll fails if any call throws.
    articles.map { article -> async { loadSafe(article) } }
        .awaitAll()
}
