package app.reader

import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.feed.KioskEntry
import app.feed.FeedCatalog
import app.feed.Source
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Composes one card per entry. Reading sourcesState.value inside each item means a change to the
 * source list recomposes the cards and updates their known flag.
 */
fun LazyListScope.SourceEntryItem(
    entries: List<KioskEntry>,
    knownUrls: KioskState,
    onOpen: HomeViewModel,
    sourcesState: MutableState<List<Source>>
) {
    items(entries) { entry ->
        val sources = sourcesState.value
        // Bekannt, wenn eine Quelle dieselbe kanonische Adresse oder - bei Web-Quellen -
        // denselben Host hat.
        val other = FeedCatalog.normalizeHost(entry.url)
        // Only sources whose URL starts with "http" are matched by host. Any other source counts
        // only on an equal canonical address.
        val known = sources.any { source ->
            source.url.isCanonicalUrl() == entry.url.isCanonicalUrl() ||
                (source.url.startsWith("http") && FeedCatalog.normalizeHost(source.url) == other)
        }
        // An entry counts as read when its canonical address is in knownUrls.query.
        val read = entry.url.isCanonicalUrl() in knownUrls.query
        // Keyed on onOpen and entry, so the click lambda stays the same across recompositions and
        // is rebuilt only when either changes.
        val openHere = remember(onOpen, entry) { { onOpen.addFeed(entry.url, entry.title, entry.title) } }
        KioskScreen(entry, known, read, openHere)
    }
}
