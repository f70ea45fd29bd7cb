/*
 * Stores the result of running body on item into out at index i.
 */
package app.feed

import java.util.concurrent.atomic.AtomicReferenceArray

suspend fun setArrayEntry(
    out: AtomicReferenceArray<Any?>,
    i: Int,
    body: suspend (Article) -> Any?,
    item: Article,
) {
    out.set(i, body(item))
}
