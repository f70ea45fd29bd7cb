package app.briefing

import com.lanletix.fanfold.R

import app.archive.ArchiveMerger
import app.feed.FeedCatalog
import app.feed.FeedUtils
import app.feed.discoverFeeds
import app.feed.FoundFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Resolves the typed query into one of three outcomes and applies it to the UI state:
 * a single match is added straight to the feeds, several matches are shown for the user to
 * pick from, and no matches sets a "not found" message. The result is ignored if the state
 * is gone or its query changed meanwhile.
 */
internal class FeedLookup(
    private val viewModel: HomeViewModel,
    private val state: KioskState,
    private val url: String,
) {
    suspend fun lookup() {
        val matches = withContext(Dispatchers.IO) { discoverFeeds(url, AppContainer.discovery(), { FeedUtils.fetchPage(it, 25L) }) }
        // The search runs on the IO dispatcher, so the typed query may have changed meanwhile. A
        // result for an older query is dropped and does not overwrite the newer search.
        if (viewModel.uiState.value?.query != state.query) return
        var choices = matches.map { feed ->
            val catalogFeed = FeedCatalog.feeds.firstOrNull {
                // URLs are compared after normalizing, so a result that only differs in form from
                // a catalog feed gets the catalog title as both title and name.
                ArchiveMerger.normalizeUrl(it.url) == ArchiveMerger.normalizeUrl(feed.url)
            }
            if (catalogFeed != null) FoundFeed(feed.url, catalogFeed.title, catalogFeed.title)
            else feed
        }
        // Only when the search returns nothing is the query treated as a host and matched against
        // the catalog feeds.
        if (choices.isEmpty()) {
            val host = FeedCatalog.normalizeHost(url)
            val catalogFeed = FeedCatalog.feeds.firstOrNull {
                FeedCatalog.normalizeHost(it.url) == host
            }
            if (catalogFeed != null) {
                choices = listOf(FoundFeed(catalogFeed.url, catalogFeed.title, catalogFeed.title))
            }
        }
        when (choices.size) {
            0 -> viewModel.uiState.update {
                it?.copy(searching = false, message = viewModel.localizer.getString(R.string.txt_feed_not_found))
            }
            1 -> {
                viewModel.uiState.update { it?.copy(searching = false) }
                viewModel.addFeed(choices[0].url, choices[0].title, choices[0].name)
            }
            else -> viewModel.uiState.update { it?.copy(searching = false, found = choices) }
        }
    }
}
