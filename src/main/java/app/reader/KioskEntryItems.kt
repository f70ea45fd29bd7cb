package app.reader

import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.feed.KioskEntry
import app.feed.FeedCatalog
import app.archive.ArchiveMerger
import app.feed.Source
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Composes one card per entry. Reading sourcesState.value inside each item means a change to the
 * source list recomposes the cards and updates their known flag.
 */
fun LazyListScope.KioskEntryItems(
    entries: List<KioskEntry>,
    kioskState: KioskState,
    viewModel: HomeViewModel,
    sourcesState: MutableState<List<Source>>
) {
    items(entries) { entry ->
        val sources = sourcesState.value
        // Bekannt, wenn eine Quelle dieselbe kanonische Adresse oder - bei Web-Quellen -
        // denselben Host hat.
        val entryHost = FeedCatalog.normalizeHost(entry.url)
        // Only sources whose URL starts with "http" are matched by host. Any other source counts
        // only on an equal canonical address.
        val known = sources.any { source ->
            ArchiveMerger.normalizeUrl(source.url) == ArchiveMerger.normalizeUrl(entry.url) ||
                (source.url.startsWith("http") && FeedCatalog.normalizeHost(source.url) == entryHost)
        }
        // An entry counts as loading while its canonical address is in kioskState.adding.
        val adding = ArchiveMerger.normalizeUrl(entry.url) in kioskState.adding
        // Keyed on viewModel and entry, so the click lambda stays the same across recompositions and
        // is rebuilt only when either changes.
        val onAdd = remember(viewModel, entry) { { viewModel.addFeed(entry.url, entry.title, entry.title) } }
        KioskEntryTile(entry, known, adding, onAdd)
    }
}
