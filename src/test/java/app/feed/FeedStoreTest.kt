/*
 * One scenario drives HomeViewModel through adding a feed, opening it, marking an article read and
 * bookmarking a page. It then checks that a fresh FeedStore and a new HomeViewModel on the same
 * application see the same sources, archive, bookmarks, read links and queued operations. Feeds
 * are served from TestBackend, while the sync backend address is a closed port, so each server
 * operation stays in the pending queue in the order it was made.
 */
package app.feed

import app.TestBackend
import app.briefing.HomeViewModel
import app.briefing.ReadyState
import app.archive.ArchiveMerger
import app.shelfViewModel
import app.waitFor
import com.lanletix.fanfold.sync.PendingOp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the view model keeps in FeedStore survives a restart. */
@RunWith(RobolectricTestRunner::class)
class FeedStoreTest {
    private val backend = TestBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun sourcesArchiveBookmarksReadLinksAndPendingOpsSurviveARestart() {
        // Feeds come from 127.0.0.1; the backend itself is offline, so every op stays queued.
        System.setProperty("bionic.baseUrl", "http://127.0.0.1:1")
        val vm = shelfViewModel("demo-token")
        val url = "${backend.base}/files/feeds/tech.xml"
        // The search is opened first so that addFeed has kiosk state to report into.
        vm.openSearch(null, false)
        vm.addFeed(url, "Tech Notes", null)
        waitFor { vm.sources.value.size == 1 }
        val source = vm.sources.value[0]
        vm.onSourceChanged(source, null)
        // The wait ends only on a network result, not on a cached issue.
        waitFor { (vm.content.value as? ReadyState)?.issue?.fromCache == false }
        val article = (vm.content.value as ReadyState).issue.articles[0]
        val link = article.link!!
        vm.markRead(link)
        // The queue grows to two: the AddFeed from adding the source, then the MarkRead.
        waitFor { vm.repository.loadPendingOps().size == 2 }
        vm.toggleSavedArticle(1, source.id, article.id, article.title, link)
        // The page 1 bookmark queues an AddSticker carrying the feed address.
        waitFor { vm.repository.loadPendingOps().size == 3 }

        val store = FeedStore(app)
        assertEquals(listOf(source), store.loadSources())
        val archive = store.readIssue(source)
        assertEquals(1, archive.number)
        // The archive's first edition lists the heat pump article before the batteries one.
        assertEquals(listOf("The quiet return of the heat pump", "Batteries that last a decade"), ArchiveMerger.articlesOf(archive).map { it.title })
        assertEquals(vm.savedArticles.value, store.loadBookmarks())
        assertEquals(setOf(link), store.loadReadLinks())
        assertEquals(
            listOf(PendingOp.AddFeed(source.id, url, source.title), PendingOp.MarkRead(link), PendingOp.AddSticker(link, article.title, 1, url)),
            store.loadPendingOps(),
        )

        val again = HomeViewModel(app)
        assertEquals(listOf(source), again.sources.value)
        assertEquals(vm.savedArticles.value, again.savedArticles.value)
        assertTrue(link in again.readLinks.value)
        // The last source opens at once from its stored archive.
        val reopened = (again.content.value as ReadyState).issue
        assertEquals(article.title, reopened.articles[0].title)
    }
}
