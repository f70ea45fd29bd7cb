/*
 * Loads the saved reading position of the issue's source from the repository into
 * viewModel.readingPosition. This happens only when both selectedState and loadingState are null;
 * otherwise it does nothing.
 */
package app.reader

import androidx.compose.runtime.MutableState
import app.briefing.HomeViewModel
import app.feed.Issue
import app.feed.ReadingPosition
import kotlinx.coroutines.CoroutineScope

class StoredPositionLoader(
    private val viewModel: HomeViewModel,
    private val issue: Issue,
    private val selectedState: MutableState<ReadingPosition?>,
    private val loadingState: MutableState<ReadingPosition?>,
) : suspend (CoroutineScope) -> Unit {
    private val selection: ReadingPosition?
        get() = selectedState.value
    private val loading: ReadingPosition?
        get() = loadingState.value

    override suspend fun invoke(scope: CoroutineScope) {
        // The getters read both states at call time, so the check sees their values as of when the
        // coroutine runs.
        if (selection == null) {
            if (loading == null) {
                val sourceId = issue.source.id
                viewModel.readingPosition.value = viewModel.repository.readingPosition(sourceId)
            }
        }
    }
}
