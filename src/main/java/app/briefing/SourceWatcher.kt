package app.briefing

import kotlinx.coroutines.flow.drop

/** Rebuilds the home teasers whenever the list of sources changes. */
internal class SourceWatcher(private val viewModel: HomeViewModel) {
    suspend fun run() {
        // The first value is the list the view model starts with; observeSources runs for it at
        // init.
        viewModel.sources.drop(1).collect { viewModel.observeSources() }
    }
}
