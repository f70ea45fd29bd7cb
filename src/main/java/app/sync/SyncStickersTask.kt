/*
 * Runs one of six jobs picked by `kind`, again by casting the untyped fields differently per job.
 * Kind 0 reconciles stored bookmarks with remote saved items, imports remote ones carrying a page
 * marker and queues AddSticker operations for unsent local ones. Kind 1 records a remote id on a
 * source once its feed exists remotely. Kinds 2 and 3 remove a feed or open a link on the view
 * model, and kind 4 adds a source unless its normalized URL is already stored. Kind 5, built by
 * the secondary constructor, re-merges every fetched feed's stored issue with a read set and sort
 * order.
 */
package app.sync

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import app.archive.ArchiveMerger
import app.briefing.HomeViewModel
import app.feed.Bookmark
import app.feed.FeedSection
import app.feed.SortOrder
import app.feed.Source
import com.lanletix.bionic.RemoteFeed
import com.lanletix.bionic.SavedItem
import com.lanletix.fanfold.sync.PendingOp

class SyncStickersTask(
    val owner: Any?,
    val payload: Any?,
    val extra: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Places `order` in `payload` and `read` in `extra` and fixes kind 5, which the else branch
     * handles.
     */
    constructor(vm: HomeViewModel, read: Set<*>, order: SortOrder) : this(vm, order, read, 5)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val store = (owner as SyncContext).store
                val pendingOps = store.loadPendingOps()
                val sent = pendingOps
                    .filterIsInstance<PendingOp.AddSticker>()
                    .map { it.link }
                    .toSet()
                val allSources = store.loadSources()
                // A stored bookmark survives only if it has no link, its link is in `extra`, its
                // link is already queued, or it is unsynced, so a synced bookmark whose link is
                // not in `extra` and not queued is dropped; links found in `extra` are marked
                // synced.
                val local = store.loadBookmarks()
                    .filter { it.link == null || it.link in extra as Set<String> || it.link in sent || !it.synced }
                    .map { if (it.link in extra as Set<String>) it.markSynced() else it }
                // One addition per unsynced, unqueued link; bookmarks whose source id matches no
                // stored source are skipped, and the earlier null filter makes `link!!` hold.
                val additions = local
                    .filter { it.link != null && !it.synced && it.link !in sent }
                    .distinctBy { it.link }
                    .mapNotNull { bookmark ->
                        val source = allSources.find { it.id == bookmark.sourceId } ?: return@mapNotNull null
                        PendingOp.AddSticker(
                            link = bookmark.link!!,
                            articleTitle = bookmark.articleTitle,
                            pageInArticle = bookmark.pageInArticle,
                            feedUrl = source.url,
                        )
                    }
                val localLinks = local.mapNotNull { it.link }.toSet()
                // Remote items whose URL is already held locally are not imported again.
                val remote = (payload as ArrayList<SavedItem>).filter { it.url !in localLinks }
                val imported = remote.mapNotNull { savedItem ->
                    val regex = Regex("^fanfold:page=(\\d+);source=(.+)$")
                    val match = savedItem.notes?.let { regex.find(it) }
                    val place = match?.let {
                        val page = it.groupValues[1].toInt()
                        val feedUrl = it.groupValues[2]
                        Pair(page, feedUrl)
                    }
                    place?.let {
                        val source = allSources.find { candidate ->
                            ArchiveMerger.normalizeUrl(candidate.url) == ArchiveMerger.normalizeUrl(it.second)
                        } ?: return@mapNotNull null
                        val link = savedItem.url!!
                        Bookmark(
                            sourceId = source.id,
                            articleId = link,
                            articleTitle = savedItem.title ?: link,
                            pageInArticle = it.first,
                            createdAt = System.currentTimeMillis(),
                            link = link,
                            synced = true,
                        )
                    }
                }
                // Bookmarks are saved on every run, while pending operations are written only when
                // there is something to add.
                store.saveBookmarks(local + imported)
                if (additions.isNotEmpty()) {
                    // Additions are applied to the loaded operation list one by one, in order.
                    val next = additions.fold(pendingOps) { ops, p -> applyPendingOp(ops, p) }
                    store.savePendingOps(next)
                }
            }

            1 -> {
                val store = (owner as SyncContext).store
                val updated = store.loadSources().map {
                    // Only the source whose id equals the AddFeed id gets the remote id; the
                    // others are written back unchanged.
                    if (it.id == (payload as PendingOp.AddFeed).id) {
                        it.copy(remoteId = (extra as RemoteFeed).id)
                    } else {
                        it
                    }
                }
                store.saveSources(updated)
            }

            2 -> {
                val vm = owner as HomeViewModel
                vm.removeFeed(payload as Source)
                (extra as MutableState<String?>).value = null
            }

            3 -> {
                (owner as HomeViewModel).clearKioskFull()
                val router = payload as UriHandler
                router.openUri(extra as String)
            }

            4 -> {
                val vm = owner as HomeViewModel
                val sources = vm.repository.loadSources()
                val duplicates = sources.any {
                    // `extra` is compared as given to each stored URL after normalization, so it
                    // must already be normalized for a duplicate to be found.
                    ArchiveMerger.normalizeUrl(it.url) == extra as String
                }
                if (duplicates) return Unit
                val newSource = payload as Source
                val updated = sources + newSource
                vm.repository.saveSources(updated)
                // The operation is queued only after the new source list has been saved.
                vm.enqueue(PendingOp.AddFeed(newSource.id, newSource.url, newSource.title))
            }

            else -> {
                val vm = owner as HomeViewModel
                val feedSources = vm.sources.value.filter { it.kind == FeedSection.FEED }
                feedSources.forEach { source ->
                    val fetchedAt = vm.repository.readFetchedAt(source) ?: return@forEach
                    val snapshot = vm.repository.readIssue(source)
                    val read = extra as Set<String>
                    val order = payload as SortOrder
                    val number = snapshot.number
                    // The merge receives the issue with its number lowered by one and an empty
                    // edition, and the result is saved under the original number and fetch time.
                    val merged = ArchiveMerger.merge(
                        snapshot.copy(number = number - 1, edition = emptyList()),
                        read,
                        order,
                    )
                    vm.repository.saveIssue(source, merged.copy(number = number), fetchedAt)
                }
            }
        }
        return Unit
    }

}
