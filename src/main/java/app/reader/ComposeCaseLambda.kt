/*
 * Holds a two-argument function object that picks one of several small operations by `caseIndex`.
 * Case 0 gives a grid item a span of the full row. Cases 1 to 8 and the fallback all take an
 * accumulated value and a `CoroutineContext.Element`, which is the shape of a
 * `CoroutineContext.fold` step. Those steps join element strings, merge contexts, count elements
 * or search for a `ThreadContextElement`. The class keeps no state beyond the index, so one
 * instance can be reused for any number of calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reader

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.feed.Bookmark
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

class ComposeCaseLambda(
    private val caseIndex: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Each case casts its arguments up front, so a call whose arguments do not fit the selected
     * case throws `ClassCastException`.
     */
    override operator fun invoke(a: Any?, b: Any?): Any? {
        when (caseIndex) {
            0 -> {
                a as LazyGridItemSpanScope
                b as Bookmark
                // The bookmark is not read; every item spans the whole line, for example 3 cells
                // in a 3-column grid.
                return GridItemSpan(a.maxLineSpan)
            }

            1 -> {
                return (a as String).let { joined ->
                    b as CoroutineContext.Element
                    // An empty accumulator means no element has been seen yet. For example, ""
                    // with A gives "A", then B gives "A, B".
                    if (joined.isEmpty()) b.toString() else "$joined, $b"
                }
            }

            2 -> {
                a as CoroutineContext
                b as CoroutineContext.Element
                // Removing the element's own key first means a later element replaces an earlier
                // one with the same key. If nothing else remains, the element alone is the result.
                val removed = a.minusKey(b.key)
                val empty = EmptyCoroutineContext
                if (removed === empty) {
                    return b
                }
                // Once the element's own key is removed, any interceptor is taken out and passed
                // last to the outer combine, with the remaining elements inside.
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    return CombinedContext(removed, b)
                }
                val left = removed.minusKey(ContinuationInterceptor)
                // For example, `removed` = [Name, Dispatcher] and `b` = Job give `left` =
                // [Name`]`, and the result is Combined(Combined(Name, Job), Dispatcher).
                return if (left === empty) {
                    CombinedContext(b, interceptor)
                } else {
                    val combinedContext = CombinedContext(left, b)
                    CombinedContext(combinedContext, interceptor)
                }
            }

            3 -> {
                a as Boolean
                b as CoroutineContext.Element
                // The flag passes through every element unchanged.
                return a
            }

            4 -> {
                a as CoroutineContext
                b as CoroutineContext.Element
                return a.plus(b)
            }

            5 -> {
                a as CoroutineContext
                b as CoroutineContext.Element
                return a.plus(b)
            }

            6 -> {
                a as Int
                b as CoroutineContext.Element
                // Adds one per element, so starting from 0 gives the number of elements.
                return a + 1
            }

            7 -> {
                b as CoroutineContext.Element
                return if (b is ThreadContextElement<*>) {
                    // Other elements leave the accumulator as it is. Starting from 0, the first
                    // thread element is returned as itself. On the next one the accumulator is no
                    // longer an `Int`, so the count restarts at 1 and becomes 2.
                    val count: Int = (a as? Int) ?: 1
                    if (count == 0) b else count + 1
                } else a
            }

            8 -> {
                a as ThreadContextElement<*>?
                b as CoroutineContext.Element
                // Keeps the first `ThreadContextElement` met and ignores every later one. The
                // value stays null until one appears.
                return if (a == null) b as? ThreadContextElement<*> else a
            }

            else -> {
                // Every index not listed above falls through to here and returns the state
                // unchanged.
                a as ThreadState
                b as CoroutineContext.Element
                return a
            }
        }
    }
}
