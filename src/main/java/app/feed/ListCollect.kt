package app.feed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Runs [body] on every item at once and stores each result in [out] at the item's index.
 */
suspend fun List<Article>.collect(out: AtomicReferenceArray<Any?>, body: suspend (Article) -> Any?) {
    // Returns only after every launched body finishes. The first failure cancels the rest and is
    // rethrown.
    coroutineScope {
        // Results keep list order whatever order they finish in. out needs at least size slots.
        forEachIndexed { i, item -> launch { setArrayEntry(out, i, body, item) } }
    }
}
