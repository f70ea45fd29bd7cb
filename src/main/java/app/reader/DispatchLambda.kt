package app.reader

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.feed.ReadingPosition
import app.theme.Palette
import kotlinx.coroutines.flow.update

/**
 * Kind 0 adds bookmark rows to a LazyListScope; any other kind applies an add result. Arguments are
 * cast per kind and throw on a mismatch.
 */
class DispatchLambda(
    private val source: Any?,
    private val argument: Any?,
    private val extra: Any?,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        if (kind == 0) {
            // Bookmark rows of the lazy list.
            val entries = source as java.util.ArrayList<Pair<String, ReadingPosition>>
            @Suppress("UNCHECKED_CAST")
            val onSelect = argument as (Any?) -> Unit
            val palette = extra as Palette
            (value as LazyListScope).items(entries.size) { index ->
                BookmarkItemContent(entries, onSelect, palette)(index)
            }
        } else {
            // Result of adding an entry: drop it from the pending set and record the outcome.
            val vm = source as HomeViewModel
            // Null means success: argument leaves adding and added becomes extra. Otherwise added
            // is kept and failure holds the message.
            val err = value as String?
            vm.uiState.update { state: KioskState? ->
                if (state != null) {
                    state.copy(
                        adding = state.adding - (argument as String),
                        added = if (err == null) extra as String else state.added,
                        failure = err
                    )
                }
                else {
                    // A null state stays null, so results that arrive without a kiosk state are
                    // dropped.
                    null
                }
            }
        }
    }
}
