/*
 * These tests check the shelf's rules in HomeViewModel. They cover the three-feed cap and
 * duplicate detection when adding, how read marks change the unread count and the edition, removal
 * of feeds with their stored issue and server operation, bookmark toggling per page, and settings
 * restored by a new view model. Most tests write straight into the view model's flows and its
 * repository, then read results back through a fresh FeedStore. The base address points at a
 * closed port, so nothing leaves the machine.
 */
package app.briefing

import app.archive.buildArchive
import app.feed.Article
import app.feed.FeedSection
import app.feed.FeedStore
import app.feed.Source
import app.reader.OrderChangeCallback
import app.shelfViewModel
import app.waitFor
import com.lanletix.fanfold.R
import com.lanletix.fanfold.sync.PendingOp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shelf's rules: feed cap, read marks, removal, bookmarks and settings. */
@RunWith(RobolectricTestRunner::class)
class ShelfRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Four feeds are defined so that one more than the shelf's cap of three is available.
     */
    private val feeds = (1..4).map { Source("f$it", "Feed $it", "http://127.0.0.1:1/f$it.xml") }
    private val daily = Source("daily", "Daily", "", kind = FeedSection.DAILY)

    private fun link(i: Int) = "http://127.0.0.1:1/$i"
    private fun article(i: Int) = Article("a$i", "A$i", null, link(i), i * 1000L, listOf("Paragraph $i of an article, long enough to be kept."), null)

    // Nothing here reaches a backend; a stray call would hit a closed port on this machine.
    @Before
    fun offline() { System.setProperty("bionic.baseUrl", "http://127.0.0.1:1") }

    @Test
    fun aDuplicateOrAFourthFeedIsNotAdded() {
        val vm = shelfViewModel()
        vm.sources.value = feeds.take(3)
        vm.openSearch(null, false)
        // Surrounding spaces and an upper-case scheme still match the second feed, so the add is
        // refused as a duplicate without flagging the shelf as full.
        vm.addFeed(" HTTP://127.0.0.1:1/f2.xml ", "Again", null)
        assertEquals(app.getString(R.string.url_source_exists), vm.uiState.value!!.message)
        assertFalse(vm.uiState.value!!.full)
        // A fourth distinct feed sets full to true and leaves the three sources unchanged.
        vm.addFeed(feeds[3].url, feeds[3].title, null)
        assertEquals(true, vm.uiState.value!!.full)
        assertEquals(feeds.take(3), vm.sources.value)
        // The store keeps three feeds at most; other kinds pass through in place.
        vm.repository.saveSources(feeds.take(2) + daily + feeds.drop(2))
        // Of the four feeds only the fourth is dropped, and the Daily entry keeps its place
        // between them.
        assertEquals(feeds.take(2) + daily + feeds[2], FeedStore(app).loadSources())
    }

    @Test
    fun readMarksLowerTheUnreadPagesAndEndTheEdition() {
        val vm = shelfViewModel()
        vm.sources.value = listOf(feeds[0])
        // Fourteen unread articles are stored for the first feed before teasers are observed.
        buildArchive(vm, feeds[0], (1..14).map { article(it) }, 100)
        vm.observeSources()
        // With fourteen unread articles, the teaser count for this feed is 2.
        waitFor { vm.teasers.value["f1"]?.count == 2 }
        (1..3).forEach { vm.markRead(link(it)) }
        assertEquals((1..3).map { link(it) }.toSet(), vm.readLinks.value)
        waitFor { FeedStore(app).loadReadLinks().size == 3 }
        // Teasers are observed again once the three read links are stored, so the count reflects
        // them.
        vm.observeSources()
        // Eleven unread articles now give a count of 1.
        waitFor { vm.teasers.value["f1"]?.count == 1 }
        // Reading the rest of the edition opens the next one.
        vm.onSourceChanged(feeds[0], null)
        vm.nextEdition()
        val issue = (vm.content.value as ReadyState).issue
        // Moving to the next edition yields edition 2, which holds the last two articles, A13 and
        // A14.
        assertEquals(2 to listOf("A13", "A14"), issue.number to issue.articles.map { it.title })
    }

    @Test
    fun onlyFeedsAreRemovedWithTheirArchiveAndServerCopy() {
        val vm = shelfViewModel("demo-token")
        // The remote id is what the queued server operation refers to after removal.
        val feed = feeds[0].copy(remoteId = "r1")
        vm.sources.value = listOf(daily, feed)
        buildArchive(vm, feed, listOf(article(1)), 100)
        // Removing the Daily source is ignored, so both entries stay.
        vm.removeFeed(daily)
        assertEquals(listOf(daily, feed), vm.sources.value)
        vm.removeFeed(feed)
        assertEquals(listOf(daily), vm.sources.value)
        // Removal queues a DeleteFeed carrying the feed's remote id; the queue is written in the
        // background.
        waitFor { vm.repository.loadPendingOps() == listOf(PendingOp.DeleteFeed("r1")) }
        assertEquals(listOf(daily), FeedStore(app).loadSources())
        // The feed's stored issue file is deleted with it.
        assertFalse(vm.repository.issueFile(feed).exists())
    }

    @Test
    fun aBookmarkTogglesPerPageAndMatchesByLink() {
        val vm = shelfViewModel()
        vm.toggleSavedArticle(2, "f1", "a1", "A1", link(1))
        // Bookmarks are per page: page 3 of the same article is a second entry.
        vm.toggleSavedArticle(3, "f1", "a1", "A1", link(1))
        // The same link on the same page is the same bookmark, even under a refetched id.
        vm.toggleSavedArticle(2, "f1", "a1-again", "A1", link(1))
        assertEquals(listOf(3), vm.savedArticles.value.map { it.pageInArticle })
        // Bookmarks are persisted asynchronously; the store ends up equal to the in-memory list.
        waitFor { FeedStore(app).loadBookmarks() == vm.savedArticles.value }
    }

    @Test
    fun settingsAreKeptAcrossARestart() {
        val vm = shelfViewModel()
        // By default the three photo settings are off and the fourth flag is on.
        assertEquals(listOf(false, false, false, true), listOf(vm.showRealPhotos.value, vm.showWholePhotos.value, vm.showCoverPhotos.value, vm.glitchEnabled.value))
        vm.setRealPhotos(true)
        vm.setWholePhotos(true)
        vm.setCoverPhotos(true)
        // After this callback call, the fourth flag is expected to read false in the restarted
        // model.
        OrderChangeCallback(vm, 0).invoke(true)
        // A new view model on the same application reads all four flags back from storage.
        val again = HomeViewModel(app)
        assertEquals(listOf(true, true, true, false), listOf(again.showRealPhotos.value, again.showWholePhotos.value, again.showCoverPhotos.value, again.glitchEnabled.value))
    }
}
