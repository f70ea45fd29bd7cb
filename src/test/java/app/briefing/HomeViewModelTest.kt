package app.briefing

import app.TestBackend
import app.feed.FeedSection
import app.feed.FeedStore
import app.feed.Issue
import app.feed.Source
import app.reader.RefreshAction
import app.shelfViewModel
import app.speech.ReadyResult
import app.waitFor
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.lanletix.fanfold.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The view model's jobs with feeds and the backend stand-in on 127.0.0.1 (issue 9). */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {
    private val backend = TestBackend()
    private val app = RuntimeEnvironment.getApplication()
    private val tech = Source("tech", "Tech Notes", "${backend.base}/files/feeds/tech.xml")

    @After
    fun stop() = backend.stop()

    /** Selects [source] and waits for its freshly fetched issue. */
    private fun HomeViewModel.open(source: Source): Issue {
        onSourceChanged(source, null)
        waitFor { (content.value as? ReadyState)?.issue?.let { it.source.id == source.id && !it.fromCache } == true }
        return (content.value as ReadyState).issue
    }

    @Test
    fun aFeedBecomesAnIssueAndItsShelfTeaser() {
        val vm = shelfViewModel()
        val issue = vm.open(tech)
        assertEquals(listOf("The quiet return of the heat pump", "Batteries that last a decade"), issue.articles.map { it.title })
        assertEquals(1, issue.number)
        waitFor { "tech" in vm.sectionCache.value }
        assertEquals("Batteries that last a decade", vm.sectionCache.value["tech"]!!.title)
    }

    @Test
    fun aDeadFeedFailsWithItsMessage() {
        val vm = shelfViewModel()
        val dead = Source("dead", "Dead", "http://127.0.0.1:1/feed.xml")
        vm.onSourceChanged(dead, null)
        waitFor { vm.content.value is FailedState }
        val failed = vm.content.value as FailedState
        assertEquals(dead, failed.source)
        assertTrue(failed.message, "127.0.0.1:1" in failed.message)
    }

    @Test
    fun theDailySourceShowsTheBriefingCoverageAndPdf() {
        val vm = shelfViewModel("demo-token")
        val issue = vm.open(Source("daily", "Daily", "", kind = FeedSection.DAILY))
        assertEquals(2, issue.articles.size)
        assertEquals(app.getString(R.string.briefing_coverage_card), issue.articles[1].title)
        RefreshAction(issue, vm, false, emptyList<Any>(), mutableIntStateOf(0), mutableStateOf(false)).invoke()
        waitFor { vm.briefingUrl.value != null }
        assertEquals("${backend.base}/files/briefing.pdf", vm.briefingUrl.value)
    }

    @Test
    fun aSummaryIsStoredAndShownAgainAfterARestart() {
        val vm = shelfViewModel("demo-token")
        vm.repository.saveSources(listOf(tech))
        val article = vm.open(tech).articles[0]
        runBlocking { vm.fetchSummary(article) }
        val summary = vm.fontSize.value[article.id] as ReadyResult
        assertTrue(summary.text.isNotBlank())
        waitFor { FeedStore(app).loadSummary(article.id) == summary.text }
        // A new view model reopens the last source and finds the stored summary.
        val again = HomeViewModel(app)
        waitFor { again.fontSize.value[article.id] == summary }
    }
}
