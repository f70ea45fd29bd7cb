/*
 * These tests run HomeViewModel against TestBackend, which serves feed, page and briefing files
 * over the loopback address. A test selects a source, polls the view model's state flows until a
 * freshly fetched issue, a failure or a teaser appears, and then checks what was shown or stored.
 * The Daily test also launches MainActivity and taps through its scene to reach the briefing menu.
 * The summary test builds a second HomeViewModel on the same application to show what a restart
 * restores from FeedStore.
 */
package app.briefing

import app.SceneFinger
import app.TestBackend
import app.feed.FeedSection
import app.feed.FeedStore
import app.feed.Issue
import app.feed.Source
import app.shelfViewModel
import app.speech.ReadyResult
import app.waitFor
import app.withCopiedData
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import app.screenTexts
import com.lanletix.fanfold.MainActivity
import com.lanletix.fanfold.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/** The view model with feeds, the Daily briefing and summaries, and the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    /**
     * Every feed address below is built from this backend's base, and the backend is stopped after
     * each test so its port is released.
     */
    private val backend = TestBackend()
    private val app = RuntimeEnvironment.getApplication()
    private val tech = Source("tech", "Tech Notes", "${backend.base}/files/feeds/tech.xml")

    @After
    fun stop() = backend.stop()

    /** Selects [source] and waits for its freshly fetched issue. */
    private fun HomeViewModel.open(source: Source): Issue {
        // Selection starts an asynchronous load, and the content may first show a cached issue or
        // still belong to another source. The wait therefore requires a ReadyState for this
        // source's id that did not come from cache.
        onSourceChanged(source, null)
        waitFor { (content.value as? ReadyState)?.issue?.let { it.source.id == source.id && !it.fromCache } == true }
        return (content.value as ReadyState).issue
    }

    @Test
    fun aFeedBecomesAnIssueAndItsShelfTeaser() {
        val vm = shelfViewModel()
        val issue = vm.open(tech)
        // The issue lists the heat pump article before the batteries one, the reverse of the order
        // in which fetchArticles returns them.
        assertEquals(listOf("The quiet return of the heat pump", "Batteries that last a decade"), issue.articles.map { it.title })
        assertEquals(1, issue.number)
        // Teasers are computed asynchronously and keyed by source id.
        waitFor { "tech" in vm.teasers.value }
        assertEquals("Batteries that last a decade", vm.teasers.value["tech"]!!.title)
    }

    @Test
    fun aRefreshThatBringsNoArticleShowsTheStoredIssueAgain() = withCopiedData { data, own ->
        val vm = shelfViewModel()
        // withCopiedData supplies a copy of the served files and its own backend, so rewriting the
        // feed below touches only this copy.
        val source = Source("tech", "Tech Notes", "${own.base}/files/feeds/tech.xml")
        val titles = vm.open(source).articles.map { it.title }
        // The feed now has a channel with no items, so the forced refresh fetches zero articles.
        File(data, "files/feeds/tech.xml").writeText("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Tech Notes</title></channel></rss>")
        vm.selectFeed(source, force = true)
        // A forced refresh shows LoadingState at once, before the fetch completes.
        assertTrue(vm.content.value is LoadingState)
        waitFor { vm.content.value is ReadyState }
        // With nothing fetched, the issue shown again has the same titles as before.
        assertEquals(titles, (vm.content.value as ReadyState).issue.articles.map { it.title })
    }

    @Test
    fun aDeadFeedFailsWithItsMessage() {
        val vm = shelfViewModel()
        // Port 1 on the loopback host refuses the connection, so the load ends in FailedState.
        val dead = Source("dead", "Dead", "http://127.0.0.1:1/feed.xml")
        vm.onSourceChanged(dead, null)
        waitFor { vm.content.value is FailedState }
        val failed = vm.content.value as FailedState
        assertEquals(dead, failed.source)
        // The failure message includes the host and port it could not reach, and the message is
        // used as the assertion text.
        assertTrue(failed.message, "127.0.0.1:1" in failed.message)
    }

    @Test
    fun aFeedThatFailsAfterAnotherWasOpenedLeavesThatOneShown() {
        val vm = shelfViewModel()
        // This feed's address takes the connection and drops it only once Tech Notes is open.
        val hold = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        vm.onSourceChanged(Source("slow", "Slow", "http://127.0.0.1:${hold.localPort}/feed.xml"), null)
        // Tech Notes opens while the slow feed is still pending.
        vm.open(tech)
        hold.close()
        // The fail.slow counter in the preferences marks the moment the slow fetch has failed.
        waitFor { vm.repository.prefs.getInt("fail.slow", 0) > 0 }
        // The late failure must not replace the issue that is already shown.
        assertEquals(tech.id, (vm.content.value as ReadyState).issue.source.id)
    }

    @Test
    fun theDailySourceShowsTheBriefingCoverageAndPdf() {
        // The Daily source has an empty address and the DAILY kind; the view model is built with a
        // token argument.
        val daily = Source("daily", "Daily", "", kind = FeedSection.DAILY)
        val vm = shelfViewModel("demo-token")
        vm.repository.saveSources(listOf(daily))
        val issue = vm.open(daily)
        // The briefing issue has two articles, and the second is the coverage card titled from a
        // string resource.
        assertEquals(2, issue.articles.size)
        assertEquals(app.getString(R.string.briefing_coverage_card), issue.articles[1].title)
        // The app reopens Daily; the menu's "Briefing PDF" hands the PDF's address to the phone's viewer, "Stop" ends it.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scene = activity.scene!!
        val finger = SceneFinger { scene }
        // Frames are pumped until a text starting with "No. " is on screen, which shows the
        // reopened issue has rendered.
        waitFor { finger.frames(30); screenTexts(scene).any { it.first.startsWith("No. ") } }
        val middle = Offset(scene.constraints.maxWidth / 2f, scene.constraints.maxHeight / 2f)
        finger.tap(middle)
        finger.tapText("Briefing PDF")
        // Starting the viewer is asynchronous to the tap, so frames are pumped until Robolectric
        // records a started activity.
        waitFor { finger.frames(30); shadowOf(activity).peekNextStartedActivity() != null }
        val pdf = shadowOf(activity).nextStartedActivity
        // The PDF is handed off as an ACTION_VIEW intent whose data is the backend's briefing.pdf
        // address.
        assertEquals(listOf(Intent.ACTION_VIEW, "${backend.base}/files/briefing.pdf"), listOf(pdf.action, pdf.dataString))
        finger.tap(middle)
        finger.tapText("Stop")
        finger.tap(middle)
        // After Stop, tapping the middle again shows the menu offering the PDF once more.
        assertTrue(screenTexts(scene).any { it.first == "Briefing PDF" })
    }

    @Test
    fun aSummaryIsStoredAndShownAgainAfterARestart() {
        val vm = shelfViewModel("demo-token")
        vm.repository.saveSources(listOf(tech))
        val article = vm.open(tech).articles[0]
        // fetchSummary is a suspend function, so runBlocking waits for the result before the
        // summaries map is read.
        runBlocking { vm.fetchSummary(article) }
        val summary = vm.summaries.value[article.id] as ReadyResult
        assertTrue(summary.text.isNotBlank())
        // The summary is written to FeedStore asynchronously, so the test polls for the stored
        // text.
        waitFor { FeedStore(app).loadSummary(article.id) == summary.text }
        // A new view model reopens the last source and finds the stored summary.
        val again = HomeViewModel(app)
        // A fresh view model loads the summary in the background; the test polls until it equals
        // the first ReadyResult.
        waitFor { again.summaries.value[article.id] == summary }
    }
}
