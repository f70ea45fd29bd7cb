/*
 * Exercises AppContainer.sync against TestBackend on 127.0.0.1. Most tests store a demo session
 * with TokenStore, seed the library with sources, bookmarks or queued PendingOps, run sync to
 * completion, then check both the local store and the server through AppContainer.api. Queued ops
 * must survive a sync that fails and are cleared once sent. The server's feeds, categories, read
 * links and saved items are merged into local state. The later tests reach sync through
 * WorkManager's periodic work and HomeViewModel, ordering background work with waitFor and
 * CountDownLatch.
 */
package app.sync

import androidx.work.WorkManager
import app.TestBackend
import app.account.AccountState
import app.auth.TokenStore
import app.briefing.AppContainer
import app.briefing.HomeViewModel
import app.feed.Bookmark
import app.feed.Source
import app.shelfViewModel
import app.waitFor
import com.lanletix.bionic.Login
import com.lanletix.bionic.RemoteUser
import com.lanletix.fanfold.sync.PendingOp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** Sync with the backend stand-in on 127.0.0.1 the background refresh and removing feeds. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * A var because one test stops this backend and starts a new one mid-test.
     */
    private var backend = TestBackend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters here resolve on each use, so base and the URLs built from it follow a replaced
     * backend.
     */
    private val base get() = backend.base
    /**
     * Resolved on every access rather than captured once when the test is built.
     */
    private val store get() = AppContainer.library
    private val garden get() = Source("garden", "Garden Diary", "$base/files/feeds/garden.xml")

    @After
    fun stop() {
        sync() // waits for a sync the test started in the background, so none outlives the server's address
        backend.stop()
    }

    /** Signed in with the stand-in's demo session, the shelf holding [sources]. */
    private fun signedIn(vararg sources: Source) {
        // The session is stored before AppContainer.init runs, and the sources are written only
        // afterwards through the library.
        TokenStore(app).save(Login("demo-token", RemoteUser("u1", email = "reader@example.org")))
        AppContainer.init(app)
        store.saveSources(sources.toList())
    }

    /**
     * runBlocking makes every sync finish before the next assertion.
     */
    private fun sync() = runBlocking { AppContainer.sync(app) }

    @Test
    fun syncUploadsAFeedAddedOfflineAndMergesTheServersFeeds() {
        signedIn(garden)
        // Queues the add as if the feed had been added offline; the sync must send it and empty
        // the queue.
        store.savePendingOps(listOf(PendingOp.AddFeed("garden", garden.url, "Garden Diary")))
        sync()
        val sources = store.loadSources()
        // A non-null remoteId shows the server's id for the uploaded feed was written back onto
        // the local source.
        val remoteId = sources.single { it.id == "garden" }.remoteId
        assertNotNull(remoteId)
        assertTrue(runBlocking { AppContainer.api.fetchFeeds() }.any { it.id == remoteId && it.url == garden.url })
        assertEquals(emptyList<PendingOp>(), store.loadPendingOps())
        val tech = sources.single { it.remoteId == "f-tech" }
        // Feeds only the server held are merged in with their category and category order.
        assertEquals(listOf("Tech Notes", "Technology", "1"), listOf(tech.title, tech.category, "${tech.categoryOrder}"))
        assertTrue("radar source", sources.any { it.id == "r-r-energy" })
        assertTrue("server's read links", store.loadReadLinks().contains("$base/files/pages/heat-pump.html"))
    }

    @Test
    fun bookmarksAndSavedItemsBothWays() {
        signedIn(garden)
        val link = "$base/files/feeds/garden.xml#1"
        // Made while signed out, so no op queued: the merge queues it and the same sync sends it.
        store.saveBookmarks(listOf(Bookmark("garden", "g1", "Frost came early", 3, 1L, link, false)))
        sync()
        sync() // sees the item on the server and marks the bookmark synced
        val saved = runBlocking { AppContainer.api.fetchSavedItems() }
        // The saved item's notes carry the page and the source feed URL, which is what lets it
        // come back as a bookmark.
        assertTrue(saved.any { it.url == link && it.notes == "fanfold:page=3;source=${garden.url}" })
        val bookmarks = store.loadBookmarks()
        assertTrue(bookmarks.single { it.link == link }.synced)
        // A saved item with fanfold notes comes back as a bookmark; one without them does not.
        val imported = bookmarks.single { it.link == "$base/files/pages/battery.html" }
        // The imported bookmark takes its page from the notes, and its source is the local source
        // whose remoteId matches.
        assertEquals(2, imported.pageInArticle)
        assertEquals(store.loadSources().single { it.remoteId == "f-tech" }.id, imported.sourceId)
        assertTrue(bookmarks.none { it.link == "$base/files/pages/gletscher.html" })
        assertEquals(emptyList<PendingOp>(), store.loadPendingOps())

        // Drops the bookmark locally and queues its removal; the sync must delete it on the server
        // without bringing it back.
        store.saveBookmarks(bookmarks.filter { it.link != link })
        store.savePendingOps(listOf(PendingOp.RemoveSticker(link)))
        sync()
        assertTrue(runBlocking { AppContainer.api.fetchSavedItems() }.none { it.url == link })
        assertTrue(store.loadBookmarks().none { it.link == link })
    }

    @Test
    fun queuedDeleteKeepsTheFeedFromComingBack() {
        // Signed in with no local sources, so the first sync pulls in the server's feeds.
        signedIn()
        sync()
        val tech = store.loadSources().single { it.remoteId == "f-tech" }
        store.saveSources(store.loadSources() - tech)
        store.savePendingOps(listOf(PendingOp.DeleteFeed("f-tech"), PendingOp.MarkRead("$base/files/pages/battery.html")))
        // While the delete is still queued, the merge leaves the server's copy out.
        val feeds = runBlocking { AppContainer.api.fetchFeeds() }
        // Runs only the feed merge, with fresh server data, while the DeleteFeed op is still
        // queued.
        SyncFeedsTask(SyncContext(store), feeds, runBlocking { AppContainer.api.fetchCategories() }, null, 0)()
        assertTrue(store.loadSources().none { it.remoteId == "f-tech" })
        // Once sent, the server has it no more.
        sync()
        assertTrue(store.loadSources().none { it.remoteId == "f-tech" || it.url.endsWith("tech.xml") })
        assertTrue(runBlocking { AppContainer.api.fetchFeeds() }.none { it.id == "f-tech" })
        // The MarkRead op queued alongside the delete goes out in the same sync.
        assertTrue(runBlocking { AppContainer.api.fetchReadArticles() }.contains("$base/files/pages/battery.html"))
        assertEquals(emptyList<PendingOp>(), store.loadPendingOps())
    }

    @Test
    fun noServerOrAnExpiredSessionKeepsTheQueue() {
        signedIn()
        val queue = listOf<PendingOp>(PendingOp.MarkRead("$base/files/pages/battery.html"))
        store.savePendingOps(queue)
        // With the server stopped, the sync cannot reach it, and the queue must stay exactly as it
        // was.
        backend.stop()
        System.setProperty("bionic.baseUrl", base) // the stopped server's closed port on 127.0.0.1
        sync()
        assertEquals(queue, store.loadPendingOps())

        backend = TestBackend()
        // Against a new server, an expired session signs the account out and still keeps the
        // queue.
        TokenStore(app).save(Login("expired-token", RemoteUser("u1", email = "reader@example.org")))
        sync()
        assertEquals(AccountState.SignedOut, AppContainer.account.state.value)
        assertEquals(queue, store.loadPendingOps())
    }

    @Test
    fun queuedOpsKeepTheirStoredTags() {
        // No session is needed: only the store's encoding of the queue is under test.
        AppContainer.init(app)
        val ops = listOf(
            PendingOp.AddFeed("g", "u", "t"), PendingOp.AddMark("l", "t", null, "s", null),
            PendingOp.AddSticker("l", "t", 2, "u"), PendingOp.DeleteFeed("f"), PendingOp.MarkRead("l"),
            PendingOp.RemoveMark("l"), PendingOp.RemoveSticker("l"),
        )
        // A queue stored by an earlier run still decodes.
        store.syncPrefs.edit().putString(
            "pending", """[{"type":"feed+","id":"g","url":"u","title":"t"},""" +
                """{"type":"mark+","link":"l","title":"t","description":null,"source":"s","image":null},""" +
                """{"type":"sticker+","link":"l","articleTitle":"t","pageInArticle":2,"feedUrl":"u"},""" +
                """{"type":"feed-","feedId":"f"},{"type":"read","link":"l"},""" +
                """{"type":"mark-","link":"l"},{"type":"sticker-","link":"l"}]""",
        ).commit()
        // Each stored JSON object's "type" tag selects the op, and decoding keeps the stored
        // order.
        assertEquals(ops, store.loadPendingOps())
        // A save followed by a load keeps the order too, here checked reversed.
        store.savePendingOps(ops.reversed())
        assertEquals(ops.reversed(), store.loadPendingOps())
    }

    @Test
    fun duePeriodicWorkRefreshesTheFeedsThenSyncs() {
        signedIn(garden, Source("tech", "Tech", "$base/files/feeds/tech.xml"))
        HomeViewModel(app) // enqueues the "feeds" periodic work
        // Idling the main looper lets the enqueue of the periodic work take effect before runDue.
        ShadowLooper.idleMainLooper()
        assertEquals(null, store.readFetchedAt(garden))
        assertEquals(1, WorkManager.getInstance(app).runDue())
        assertNotNull(store.readFetchedAt(garden))
        assertTrue(store.readIssue(garden).articles.isNotEmpty())
        // The failure counter for the source reads 0 after a successful fetch.
        assertEquals(0, store.prefs.getInt("fail.garden", -1))
        assertTrue("synced", store.loadSources().any { it.remoteId == "f-tech" })
        assertEquals("not due again before 4 hours", 0, WorkManager.getInstance(app).runDue())
    }

    @Test
    fun viewModelShowsTheSyncAndRemovingAServerFeedDeletesIt() {
        val vm = shelfViewModel("demo-token") // signed in: the start syncs
        // The start-up sync runs in the background, so this polls until the server's feed and
        // saved item reach the view model.
        waitFor { vm.sources.value.any { it.remoteId == "f-tech" } && vm.savedArticles.value.any { it.link?.endsWith("battery.html") == true } }
        vm.removeFeed(vm.sources.value.single { it.remoteId == "f-tech" })
        // Removing a feed that exists on the server queues a delete; this waits until it is sent
        // and the server has dropped the feed.
        waitFor { store.loadPendingOps().isEmpty() && runBlocking { AppContainer.api.fetchFeeds() }.none { it.id == "f-tech" } }
        // A further sync and looper idle check that the feed stays gone from both the store and
        // the view model.
        sync()
        ShadowLooper.idleMainLooper()
        assertTrue(store.loadSources().none { it.remoteId == "f-tech" })
        assertTrue(vm.sources.value.none { it.remoteId == "f-tech" })
    }

    @Test
    fun theReloadAfterASyncWaitsForTheRemovalsSave() {
        val vm = shelfViewModel() // signed out: a sync ends at once
        val feeds = listOf(garden, Source("city", "City Desk", "$base/files/feeds/city.xml"))
        store.saveSources(feeds)
        // The view model's list is set directly so that it matches the store before the removal.
        vm.sources.value = feeds
        // The synced value before the removal; a larger value later shows that a sync has finished
        // since.
        val synced = AppContainer.synced.value
        // The store is busy while the feed is removed, so its save waits.
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // The thread takes the store's lock and holds it until release. Waiting on held ensures
        // the lock is taken before removeFeed runs.
        thread { store.runLocked { held.countDown(); release.await() } }
        held.await()
        vm.removeFeed(garden)
        val until = System.currentTimeMillis() + 500
        // For 500 ms the main looper keeps running while the save is blocked, giving any early
        // reload a chance to show stale sources.
        while (System.currentTimeMillis() < until) ShadowLooper.idleMainLooper()
        // Once released, the blocked save completes; the view model must end up with only City
        // Desk.
        release.countDown()
        waitFor { AppContainer.synced.value > synced }
        waitFor { store.loadSources() == feeds.drop(1) }
        ShadowLooper.idleMainLooper()
        assertEquals(feeds.drop(1), vm.sources.value)
    }
}
