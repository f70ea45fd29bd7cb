package app.briefing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs a store write of [viewModel] off the main thread, under the store's lock. */
internal class EventCoroutine(private val viewModel: HomeViewModel, private val action: () -> Unit) {
    suspend fun run() {
        withContext(Dispatchers.IO) { viewModel.repository.runLocked(action) }
    }
}
