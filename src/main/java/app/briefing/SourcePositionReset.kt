package app.briefing

import app.feed.ReadingPosition
import app.feed.SortOrder
import app.sync.SyncStickersTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the given update off the main thread, refreshes the count, then resets the
// saved reading position of the source and opens it again.
internal class SourcePositionReset(
    private val viewModel: HomeViewModel,
    private val readLinks: Set<String>,
    private val order: SortOrder,
    private val sourceId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(): Unit {
        val vm = viewModel
        withContext(Dispatchers.IO) { SyncStickersTask(vm, readLinks, order)() }
        vm.observeSources()
        // If the source is no longer listed, its position is left as is and nothing is reopened.
        val src = vm.sourcesFlow.value.find { it.id == sourceId } ?: return
        // Drop the stored position of the source and reopen it from the start.
        vm.repository.prefs.edit()
            .putString("pos.${src.id}.a", null)
            .putInt("pos.${src.id}.p", 0)
            .apply()
        vm.readingPosition.value = ReadingPosition(null, 0)
        // The source is reopened without adding a history entry.
        vm.selectSource(src, force = false)
    }
}
