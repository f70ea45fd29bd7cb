/*
 * These tests run the feed pipeline through the view model against files served by TestBackend.
 * fetchArticles turns RSS and Atom into articles, taking text and image from each article's page.
 * submitUrl finds a site's feed from a page's link tag or by probing a feed path, and importOpml
 * adds outlines within the shelf's cap and reports a plan message. The discovery and import paths
 * are asynchronous and are polled; fetchArticles is called directly under runBlocking.
 */
package app.feed

import android.net.Uri
import app.TestBackend
import app.briefing.KioskState
import app.shelfViewModel
import app.waitFor
import com.lanletix.fanfold.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import java.time.Instant

/** Feeds, discovery and OPML import on files served from 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class FeedPipelineTest {
    private val backend = TestBackend()
    private val base = backend.base

    @After
    fun stop() = backend.stop()

    /**
     * The kiosk state carries only the query; every other field is empty, null or false.
     */
    private fun kiosk(query: String) = KioskState(query, false, null, null, emptySet(), null, null, false)

    @Test
    fun rssAndAtomFeedsBecomeArticlesWithFullTextAndImages() = runBlocking {
        val vm = shelfViewModel()
        val rss = vm.fetchArticles(Source("tech", "Tech Notes", "$base/files/feeds/tech.xml"), null)
        // RSS items come back with the batteries article first, ahead of the heat pump article.
        assertEquals(listOf("Batteries that last a decade", "The quiet return of the heat pump"), rss.map { it.title })
        val battery = rss[0]
        assertEquals("$base/files/feeds/photo.png", battery.image)
        // The feed's date is turned into epoch milliseconds.
        assertEquals(Instant.parse("2026-12-15T08:00:00Z").toEpochMilli(), battery.published)
        assertEquals("A. Volta", battery.author)
        // The page's article text replaces the feed's one-line description.
        assertEquals(4, battery.paragraphs.size)
        assertTrue(battery.paragraphs[0].startsWith("Solid-state battery cells have left the laboratory"))

        val atom = vm.fetchArticles(Source("wiss", "Wissenschaft heute", "$base/files/feeds/wissenschaft.atom"), null).single()
        assertEquals("Gletscher im Rückzug", atom.title)
        // The Atom entry's link is resolved to the page under the backend base.
        assertEquals("$base/files/pages/gletscher.html", atom.link)
        assertEquals("$base/files/feeds/photo.png", atom.image)
        assertEquals(Instant.parse("2026-12-15T12:00:00Z").toEpochMilli(), atom.published)
        assertEquals("M. Eis", atom.author)
        assertEquals(3, atom.paragraphs.size)
    }

    @Test
    fun aSitesFeedIsFoundByItsLinkTagOrAFeedPath() {
        val vm = shelfViewModel()
        // blog.html names its feed in <link rel="alternate">; battery.html names none, so /rss.xml is probed.
        vm.uiState.value = kiosk("$base/files/pages/blog.html")
        vm.submitUrl()
        waitFor { vm.sources.value.size == 1 }
        // The discovered source's id is urlKey of the feed address, and its title comes from the
        // feed.
        assertEquals(Source(urlKey("$base/files/feeds/tech.xml"), "Tech Notes", "$base/files/feeds/tech.xml"), vm.sources.value[0])

        vm.uiState.value = kiosk("$base/files/pages/battery.html")
        vm.submitUrl()
        waitFor { vm.sources.value.size == 2 }
        // With no link tag, the feed is found at /rss.xml on the site root and takes that feed's
        // title.
        assertEquals("$base/rss.xml" to "City Desk", vm.sources.value[1].let { it.url to it.title })
    }

    @Test
    fun opmlImportKeepsTheCapAndSkipsKnownFeeds() {
        val vm = shelfViewModel()
        vm.repository.saveSources(listOf(Source("tech", "Tech Notes", "$base/files/feeds/tech.xml")))
        // The OPML file is copied to a local temp file because importOpml reads from a Uri.
        val opml = File.createTempFile("subscriptions", ".opml").apply {
            writeText(URL("$base/files/subscriptions.opml").readText())
            deleteOnExit()
        }
        vm.uiState.value = kiosk("")
        vm.importOpml(RuntimeEnvironment.getApplication(), Uri.fromFile(opml))
        // The import reports back through the kiosk's message, set once the plan is known.
        waitFor { vm.uiState.value?.message != null }
        // Four outlines: one already on the shelf, room for two more feeds, one over the limit.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.opml_import_plan, 2, 1, 1), vm.uiState.value?.message)
        assertTrue(vm.uiState.value!!.full)
        // The existing tech feed stays first, followed by the two imported feeds in outline order.
        assertEquals(listOf("tech.xml", "wissenschaft.atom", "garden.xml"), vm.sources.value.map { it.url.substringAfterLast('/') })
    }
}
