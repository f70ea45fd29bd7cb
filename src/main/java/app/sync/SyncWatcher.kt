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
        val vm = viewModel
        AppContainer.synced.collect {
            AppContainer.awaitWrites()
            vm.sources.value = vm.repository.loadSources()
            vm.savedArticles.value = vm.repository.loadBookmarks()
            vm.readLinks.value = vm.readLinks.value + vm.repository.loadReadLinks()
        }
    }
}
