package app.common

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * The per-index wrapper of a per-item function [fn] over [items], as a lazy grid's items(list)
 * builds it: kind 7 is the key `(Int) -> Any` of items[index]; kind 3 is the span
 * `LazyGridItemSpanScope.(Int) -> GridItemSpan` of items[index] (boxed, as the grid reads it).
 */
class ListIndexLambda(
    private val fn: Any,
    private val kind: Int,
    private val items: List<*>,
) : (Int) -> Any, (LazyGridItemSpanScope, Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (fn as (Any?) -> Any)(items[index])

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): Any =
        (fn as (LazyGridItemSpanScope, Any?) -> Any)(scope, items[index]) as GridItemSpan
}
