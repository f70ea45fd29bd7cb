/*
 * Runs one of three jobs picked by `kind`, reading the untyped constructor fields through casts
 * that differ per job. Kind 0 reconciles a remote feed list with the stored feed sources and
 * writes back one combined source list. Kind 1 dismisses the keyboard and focus, then submits the
 * entered URL unless a search is active. Any other kind unwinds one back-navigation layer per
 * call, trying the query, then a flag, then a registered handler, and only then clears the
 * session.
 */
package app.sync

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.archive.ArchiveMerger
import app.briefing.HomeViewModel
import app.briefing.KioskState
import app.feed.FeedComparator
import app.feed.FeedSection
import app.feed.Source
import app.feed.SourceCatalog
import com.lanletix.bionic.Radar
import com.lanletix.bionic.RemoteCategory
import com.lanletix.bionic.RemoteFeed
import com.lanletix.fanfold.sync.PendingOp

/**
 * Each field means something different per `kind`, so pairing a kind with arguments of other types
 * throws ClassCastException at the first cast.
 */
class SyncFeedsTask(
    val owner: Any?,
    val feeds: Any?,
    val categories: Any?,
    val existing: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val store = (owner as SyncContext).store
                // Remote feeds with a queued delete are dropped, so a listing fetched before the
                // delete is sent cannot bring them back.
                val deletedIds = store.loadPendingOps()
                    .filterIsInstance<PendingOp.DeleteFeed>()
                    .map { it.feedId }
                    .toSet()
                val localFeeds = store.loadSources().filter { it.kind == FeedSection.FEED }
                val remote = (feeds as List<RemoteFeed>).filter { it.id !in deletedIds }
                val categoryById = (categories as List<RemoteCategory>).associateBy { it.id }
                val localByUrl = localFeeds.associateBy { ArchiveMerger.normalizeUrl(it.url) }
                val claimed = mutableSetOf<String>()
                val synced = remote.map { feed ->
                    val category = feed.categoryId?.let { categoryById[it] }
                    // A local feed matches by remote id first, then by normalized URL, but the URL
                    // match counts only for a local feed not yet linked to any remote id.
                    val byRemote = localFeeds.find { it.remoteId == feed.id }
                    val byUrl = localByUrl[ArchiveMerger.normalizeUrl(feed.url)]
                        ?.takeIf { it.remoteId == null }
                    // The `claimed` set lets each local source be reused by at most one remote
                    // feed, so a second remote feed matching the same local entry gets a new id
                    // built from the remote id.
                    val local = (byRemote ?: byUrl)?.takeIf { it.id !in claimed }
                    local?.let { claimed += it.id }
                    Source(
                        id = local?.id ?: "b-${feed.id}",
                        title = feed.title?.takeIf { it.isNotBlank() }
                            ?: local?.title
                            ?: feed.url.substringAfter("//").substringBefore('/'),
                        url = feed.url,
                        remoteId = feed.id,
                        category = category?.name,
                        categoryOrder = category?.sortOrder ?: Int.MAX_VALUE,
                    )
                }.sortedWith(FeedComparator.LIBRARY)
                // Local feeds that were never linked and not claimed are kept, appended after the
                // sorted synced list.
                val withLocal = synced + localFeeds.filter {
                    it.remoteId == null && it.id !in claimed
                }
                // `distinctBy` keeps the first entry per id, so a synced entry wins over a later
                // one with the same id.
                val dedup = withLocal.distinctBy { it.id }
                // Without a given catalog, the locally stored radar sources are kept.
                val updatedCatalog = existing as List<Radar>?
                val catalog = updatedCatalog?.let { SourceCatalog.buildSources(it) } ?: run {
                    // Without a catalog argument, the built-in entries are combined with the radar
                    // sources already stored.
                    SourceCatalog.buildSources(emptyList()) +
                            store.loadSources().filter { it.kind == FeedSection.RADAR }
                }
                // The catalog entries come first in the saved list, followed by the feeds.
                val merged = catalog + dedup
                store.saveSources(merged)
            }

            1 -> {
                val state = categories as KioskState
                (owner as SoftwareKeyboardController?)?.hide()
                val focusManager = feeds as FocusManager
                focusManager.clearFocus()
                // Keyboard and focus are dismissed even while searching, but the URL is submitted
                // only when not searching.
                if (state.searching) return Unit
                val vm = existing as HomeViewModel
                vm.submitUrl()
            }

            else -> {
                val query = categories as MutableState<String?>
                // Only one layer is closed per call, so an open query is cleared first and the
                // method returns.
                if (query.value != null) {
                    query.value = null
                    return Unit
                } else {
                    val flag = existing as MutableState<Boolean>
                    if (flag.value) {
                        flag.value = false
                        return Unit
                    }
                    val backHandler = owner as MutableState<(() -> Boolean)?>
                    // A registered handler that returns true consumes the back action, and the
                    // session is kept.
                    if (backHandler.value?.invoke() == true) return Unit
                    val vm = feeds as HomeViewModel
                    vm.clearSession()
                }
            }
        }
        return Unit
    }

}
