package app.sync

import app.briefing.AppContainer
import app.briefing.HomeViewModel

/**
 * Re-reads what a sync may have changed in the store (sources, bookmarks, read links) into the
 * flows of [viewModel] each time [AppContainer.synced] counts a finished sync, so the screens show
 * it and the view model's next save does not write the old lists back. The saves the view model
 * started come first ([AppContainer.awaitWrites]), so the reload never brings back what they change.
 */
internal class SyncWatcher(private val viewModel: HomeViewModel) {
    suspend fun run() {
        AppContainer.synced.collect {
            AppContainer.awaitWrites()
            viewModel.sources.value = viewModel.repository.loadSources()
            viewModel.savedArticles.value = viewModel.repository.loadBookmarks()
            viewModel.readLinks.value = viewModel.readLinks.value + viewModel.repository.loadReadLinks()
        }
    }
}
