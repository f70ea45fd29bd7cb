package app.feed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [article] with the full text of its page, read on the IO dispatcher by [SafeFeedCall]; on any
 * failure the article as it was.
 */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
suspend fun loadSafe(article: Article): Article =
    withContext(Dispatchers.IO, SafeFeedCall(article, null) as suspend CoroutineScope.() -> Article)
