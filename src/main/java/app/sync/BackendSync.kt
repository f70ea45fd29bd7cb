package app.sync

import app.account.Account
import app.account.AccountState
import app.api.ApiException
import app.api.AuthException
import app.api.BionicApi
import app.api.QuotaExceededException
import app.api.RateLimitException
import app.api.ServerException
import app.feed.FeedStore
import com.lanletix.bionic.BookmarkRequest
import com.lanletix.bionic.SaveItemRequest
import com.lanletix.fanfold.sync.PendingOp
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException

/**
 * One sync of [store] with the backend for the signed-in [account]: sends the queued ops in
 * order (each dropped once sent), then merges the server's feeds and categories
 * ([SyncFeedsTask] kind 0), saved items ([SyncStickersTask] kind 0) and read articles into the
 * store, and sends the AddSticker ops that merge queued. Store changes run under the store's
 * lock. An auth failure signs the account out; any other failed call ends the sync and leaves the
 * rest of the queue for the next one.
 */
class BackendSync(
    private val store: FeedStore,
    private val api: BionicApi,
    private val account: Account,
) {
    private val context = SyncContext(store)

    suspend fun run() {
        // One sync at a time, so no op is sent twice.
        running.withLock {
            if (account.state.value !is AccountState.SignedIn) return
            try {
                sendQueue()
                val feeds = api.fetchFeeds()
                val categories = api.fetchCategories()
                val radars = api.fetchRadars()
                val saved = api.fetchSavedItems()
                val read = api.fetchReadArticles()
                store.runLocked {
                    SyncFeedsTask(context, feeds, categories, radars, 0)()
                    SyncStickersTask(context, ArrayList(saved), saved.mapNotNull { it.url }.toSet(), 0)()
                    store.saveReadLinks(store.loadReadLinks() + read)
                }
                sendQueue()
            } catch (e: AuthException) {
                account.signOut()
            } catch (e: IOException) {
                // Offline or the server failing: the queue is sent at the next sync.
            }
        }
    }

    private suspend fun sendQueue() {
        for (op in store.runLocked { store.loadPendingOps() }) {
            try {
                send(op)
            } catch (e: ApiException) {
                // Any other error status means the server refused the op; sending it again cannot
                // succeed, so it is dropped like a sent one.
                if (e is ServerException || e is RateLimitException || e is QuotaExceededException) throw e
            }
            store.runLocked { store.savePendingOps(store.loadPendingOps() - op) }
        }
    }

    private suspend fun send(op: PendingOp) {
        when (op) {
            is PendingOp.AddFeed -> {
                // The app files its feeds in no category.
                val remote = api.addFeed("", op.url)
                store.runLocked { SyncStickersTask(context, op, remote, 1)() }
            }
            is PendingOp.AddMark -> api.saveItem(SaveItemRequest(op.link, op.title, notes = op.description))
            is PendingOp.AddSticker -> api.addBookmark(
                BookmarkRequest(op.link, op.articleTitle, "fanfold:page=${op.pageInArticle};source=${op.feedUrl}"),
            )
            is PendingOp.DeleteFeed -> api.deleteFeed(op.feedId)
            is PendingOp.MarkRead -> api.markArticleRead(op.link)
            is PendingOp.RemoveMark -> deleteSaved(op.link, sticker = false)
            is PendingOp.RemoveSticker -> deleteSaved(op.link, sticker = true)
        }
    }

    /** Deletes the saved items of [link]: those with fanfold notes for a sticker, the others for a mark. */
    private suspend fun deleteSaved(link: String, sticker: Boolean) {
        api.fetchSavedItems()
            .filter { it.url == link && (it.notes?.startsWith("fanfold:") == true) == sticker }
            .forEach { api.deleteSavedItem(it.id) }
    }

    private companion object {
        val running = Mutex()
    }
}
