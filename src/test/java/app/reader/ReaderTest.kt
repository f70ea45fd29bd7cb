/*
 * Drives the reader end to end under Robolectric: each test builds a MainActivity, renders its
 * Compose scene frame by frame on a virtual clock, sends it touch events, and reads the texts
 * shown on screen to tell which page is open. Before any activity exists, the init block writes a
 * six-article RSS feed into a temporary copy of the backend data, starts BackendServer on it and
 * makes that feed the only source; stop undoes all three after each test. Gesture helpers build on
 * frames, which advances both the main looper and the scene. Page helpers parse the running
 * numbers printed along the bottom of the screen. Stored reading positions are checked through the
 * library's prefs keys pos.long.a and pos.long.p.
 */
package app.reader

import app.screenTexts
import android.os.Looper
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.lifecycle.ViewModelProvider
import app.briefing.AppContainer
import app.briefing.HomeViewModel
import app.feed.Source
import backend.BackendServer
import com.lanletix.fanfold.MainActivity
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Color
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Reading an issue, its contents, bookmarks and photos through MainActivity: a long feed served from 127.0.0.1 is opened
 * from the shelf; pages are told by their running number (semantics of the scene), taps and drags go to the scene.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h860dp-port-xhdpi")
class ReaderTest {
    /**
     * One server per test instance; started in init with the test's data directory and stopped in
     * stop.
     */
    private val server = BackendServer()
    /**
     * The nanoTime suffix gives every test instance its own directory, so a feed written by one
     * test never shows up in another; stop deletes it.
     */
    private val data = File(System.getProperty("java.io.tmpdir"), "reader-data-" + System.nanoTime())
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Valid only once openIssue has built the controller and setContent has run. After destroy the
     * activity clears its scene, so any access throws until the next openIssue rebuilds it.
     */
    private val scene: ImageComposeScene get() = controller.get().scene!!
    /**
     * Virtual milliseconds, advanced 16 per frame. They serve as pointer event times and,
     * converted to nanoseconds, as render times, so animations progress by frames and not by wall
     * time.
     */
    private var clock = 0L

    init {
        // The backend's data tree is copied first, so the feed written below is served alongside
        // the existing files.
        File("stubs/backend/data").copyRecursively(data)
        // Six articles of eight long paragraphs: each runs over several pages.
        val items = (1..6).joinToString("") { a ->
            val text = (1..8).joinToString("") { p -> "<p>Paragraph $p of story $a. " + "The quick brown fox jumps over the lazy dog. ".repeat(8) + "</p>" }
            // Only the sixth article carries an image enclosure; the photo test reads it on that
            // article's plate.
            val photo = if (a == 6) "<enclosure url=\"{base}/files/feeds/landscape.png\" type=\"image/png\"/>" else ""
            "<item><title>Story number $a</title><guid>s$a</guid><description><![CDATA[$text]]></description>$photo</item>"
        }
        // The feed is written where the source URL below points: 6 items, each of 8 paragraphs of
        // nine sentences.
        File(data, "files/feeds/long.xml").writeText("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Long Reads</title>$items</channel></rss>")
        // start is given port 0 and the data directory, and its result is used as the port of the
        // loopback address.
        val base = "http://127.0.0.1:" + server.start(0, data)
        // Set before AppContainer.init runs; stop points the same property at port 1 on the
        // loopback afterwards.
        System.setProperty("bionic.baseUrl", base)
        AppContainer.init(RuntimeEnvironment.getApplication())
        // The source id "long" is the one that reappears in the pos.long.a and pos.long.p keys the
        // tests read.
        AppContainer.library.saveSources(listOf(Source("long", "Long Reads", "$base/files/feeds/long.xml")))
    }

    @After
    fun stop() {
        // Stopping the server and resetting the address leaves later tests pointed at a closed
        // port rather than at this test's server.
        server.stop()
        System.setProperty("bionic.baseUrl", "http://127.0.0.1:1")
        data.deleteRecursively()
    }

    /**
     * Resolved from the activity's ViewModelStore, so while the activity lives this is the same
     * HomeViewModel the screen uses.
     */
    private val vm: HomeViewModel get() = ViewModelProvider.create(controller.get()).get(HomeViewModel::class)

    /** Starts the app and opens the source from the shelf, as a tap on its cover does. */
    private fun openIssue() {
        // setup drives the activity through create, start and resume; the 30 frames let the first
        // composition settle.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        frames(30)
        tapText("Long Reads")
        // The feed loads over HTTP off the test thread, so this polls for up to 20 s of wall time
        // until a title page or a numbered page appears.
        val until = System.currentTimeMillis() + 20_000
        while (!onTitlePage() && pages().isEmpty() && System.currentTimeMillis() < until) frames(5)
        // Extra frames let the opening transition finish before any assertion reads the screen.
        frames(30)
    }

    /** Closes the app, runs [meanwhile], and opens the issue again. */
    private fun restart(meanwhile: () -> Unit = {}) {
        // onDestroy closes the scene and, outside a configuration change, clears the view models,
        // so the reopened issue starts from stored state alone.
        controller.pause().stop().destroy()
        // Runs after the old activity is destroyed and before the new one reads prefs; this is
        // where tests rewrite the stored position.
        meanwhile()
        openIssue()
    }

    private fun frames(n: Int) = repeat(n) {
        // The 2 ms sleep gives background threads real time to progress between frames.
        Thread.sleep(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        clock += 16
        // Frames are rendered only when something is invalidated. Each image is closed at once,
        // since only the side effects of rendering are needed.
        if (scene.hasInvalidations()) scene.render(clock * 1_000_000L).close()
    }

    private fun pointer(type: PointerEventType, at: Offset) {
        // Press and release carry the primary button; moves carry none.
        val button = PointerButton.Primary.takeIf { type != PointerEventType.Move }
        scene.sendPointerEvent(type, at, timeMillis = clock, type = PointerType.Touch, button = button)
        frames(1)
    }

    /**
     * The press is held for 3 frames before release. The 60 frames afterwards (960 ms of virtual
     * time) let a page turn finish before the page is read.
     */
    private fun tap(x: Float, y: Float) {
        pointer(PointerEventType.Press, Offset(x, y))
        frames(3)
        pointer(PointerEventType.Release, Offset(x, y))
        frames(60)
    }

    /** A tap at a fraction of the screen's width, half way down. */
    private fun tapAt(fraction: Float) = tap(width * fraction, height * 0.5f)

    /**
     * Twelve evenly spaced moves, one frame each. On the default 800 px wide screen, drag(0.8f,
     * 0.2f) presses at x 640, moves 40 px left per step and releases at x 160.
     */
    private fun drag(from: Float, to: Float) {
        pointer(PointerEventType.Press, Offset(width * from, height * 0.5f))
        for (i in 1..12) pointer(PointerEventType.Move, Offset(width * (from + (to - from) * i / 12), height * 0.5f))
        pointer(PointerEventType.Release, Offset(width * to, height * 0.5f))
        frames(60)
    }

    /**
     * The scene is sized from the display: 400dp at xhdpi gives 800 px wide and 860dp gives 1720
     * px high.
     */
    private val width get() = scene.constraints.maxWidth.toFloat()
    private val height get() = scene.constraints.maxHeight.toFloat()

    private fun texts() = screenTexts(scene)

    private fun tapText(text: String) {
        // Matching ignores case. When a text appears more than once, the last match in
        // screenTexts's order is tapped. A missing text fails with the list of everything shown,
        // which makes a failure easier to read.
        val bounds = texts().lastOrNull { it.first.equals(text, ignoreCase = true) }?.second ?: error("'$text' is not shown: ${texts().map { it.first }}")
        tap(bounds.center.x, bounds.center.y)
    }

    /** The page shown, as its running number (the title page has none and counts as 1). */
    private fun page(): Int = if (onTitlePage()) 1 else pages().single()

    /**
     * Only the title page shows an issue number such as "No. 1".
     */
    private fun onTitlePage() = texts().any { it.first.startsWith("No. ") }

    @Test
    fun anIssueOpensOnItsTitlePageAndTurnsByTapsAndDrags() {
        openIssue()
        assertTrue(texts().any { it.first == "No. 1" })
        assertEquals(1, page())
        // Taps near the right edge turn forward and taps near the left edge turn back. A
        // right-to-left drag turns forward and a left-to-right drag turns back.
        tapAt(0.9f)
        assertEquals(2, page())
        tapAt(0.9f)
        assertEquals(3, page())
        tapAt(0.1f)
        assertEquals(2, page())
        drag(0.8f, 0.2f)
        assertEquals(3, page())
        drag(0.2f, 0.8f)
        assertEquals(2, page())
    }

    /** The running numbers of the pages shown (two on a wide spread). */
    private fun pages(): List<Int> =
        texts().filter { it.first.isNotEmpty() && it.first.all(Char::isDigit) && it.second.top > height * 0.9f }.sortedBy { it.second.left }.map { it.first.toInt() }

    private fun shows(text: String) = texts().any { it.first.equals(text, ignoreCase = true) }

    private val prefs get() = AppContainer.library.prefs

    @Test
    fun theContentsJumpToAnArticlesFirstPage() {
        openIssue()
        // A tap in the middle brings up the controls, from which Contents is chosen; the contents
        // page itself is page 2.
        tapAt(0.5f)
        tapText("Contents")
        assertEquals(2, page())
        val listed = texts().first { it.first == "Story number 3" }.second
        // The page number listed for the entry is the rightmost all-digit text whose vertical span
        // overlaps the entry's title.
        val number = texts().filter { it.first.all(Char::isDigit) && it.second.top < listed.bottom && it.second.bottom > listed.top }
            .maxBy { it.second.left }
        tapText("Story number 3")
        assertEquals(number.first.toInt(), page())
        // A jump stores the article's guid and a zero-based page within that article.
        assertEquals("s3", prefs.getString("pos.long.a", null))
        assertEquals(0, prefs.getInt("pos.long.p", -1))
    }

    @Test
    fun anArticlesPhotoPrintsOnItsPlate() {
        openIssue()
        tapAt(0.5f)
        tapText("Contents")
        tapText("Story number 6")
        // The contents open the article's text; its plate is the page before.
        tapAt(0.1f)
        assertTrue(shows("Story number 6"))
        // The plate's middle turns from the paper's light colour to the photo printed in the accent colour.
        fun middle() = Bitmap.makeFromImage(scene.render(clock * 1_000_000L)).getColor(width.toInt() / 2, height.toInt() * 2 / 5)
        val until = System.currentTimeMillis() + 20_000
        // The photo loads asynchronously, so this polls for up to 20 s while the sampled pixel's
        // red channel is still above 200.
        while (Color.getR(middle()) > 200 && System.currentTimeMillis() < until) frames(5)
        assertTrue(Color.getR(middle()) < 200)
    }

    @Test
    fun aBookmarkIsToggledOnTheCurrentPageAndOpensItsPage() {
        openIssue()
        // Title page 1 and contents page 2 come first, so the first story starts on page 3 and
        // page 4 is its zero-based page 1, as the bookmark records.
        repeat(3) { tapAt(0.9f) }
        assertEquals(4, page())
        tapAt(0.5f)
        tapText("Bookmark")
        val mark = vm.savedArticles.value.single()
        assertEquals(listOf("long", "s1", "Story number 1", "1"), listOf(mark.sourceId, mark.articleId, mark.articleTitle, "${mark.pageInArticle}"))
        // The menu stays open and its button follows the bookmark.
        assertTrue(shows("Remove bookmark"))
        // Closes the menu and turns back to page 2, so reaching page 4 again can only come from
        // the bookmark.
        tapAt(0.5f)
        repeat(2) { tapAt(0.1f) }
        tapAt(0.5f)
        tapText("Bookmarks")
        tapText("Story number 1")
        assertEquals(4, page())
        tapAt(0.5f)
        tapText("Remove bookmark")
        assertEquals(emptyList<Any>(), vm.savedArticles.value)
    }

    @Test
    fun theReadingPositionIsRestoredAfterARestart() {
        openIssue()
        tapAt(0.5f)
        tapText("Contents")
        tapText("Story number 2")
        // One turn past the article's start makes the stored page 1.
        tapAt(0.9f)
        val page = page()
        // The second page of the second story: found by its page in the article, not the article's index.
        assertEquals(listOf("s2", 1), listOf(prefs.getString("pos.long.a", null), prefs.getInt("pos.long.p", -1)))
        restart()
        assertEquals(page, page())
    }

    @Test
    fun aPositionWhosePageIsGoneOpensTheArticlesLastPageAndAnUnknownOneTheTitlePage() {
        openIssue()
        tapAt(0.5f)
        tapText("Contents")
        tapText("Story number 3")
        val third = page()
        // commit writes synchronously, before the reopen reads the prefs. Page 99 lies past the
        // end of s2, so the reader opens s2's last page, the page just before s3 starts: third -
        // 1.
        restart { prefs.edit().putString("pos.long.a", "s2").putInt("pos.long.p", 99).commit() }
        assertEquals(third - 1, page())
        // An article id that is not in the issue falls back to the title page.
        restart { prefs.edit().putString("pos.long.a", "gone").putInt("pos.long.p", 1).commit() }
        assertEquals(1, page())
    }

    @Test
    fun onlyTheOuterFifthsTurnAndTheFirstPageDoesNotTurnBack() {
        openIssue()
        // The title page has nothing before it: a back tap leaves page 1 and "Contents" is shown.
        tapAt(0.1f)
        assertEquals(1, page())
        assertTrue(shows("Contents"))
        drag(0.2f, 0.8f)
        assertEquals(1, page())
        // Tap zones end exactly at the fifths: taps at 0.25 and 0.75 do not turn (the one at 0.75
        // hides Contents), while taps at 0.2 and 0.8 do.
        tapAt(0.75f)
        assertEquals(1, page())
        assertTrue(!shows("Contents"))
        tapAt(0.8f)
        assertEquals(2, page())
        tapAt(0.25f)
        assertEquals(2, page())
        tapAt(0.2f)
        assertEquals(1, page())
    }

    @Test
    @Config(qualifiers = "w900dp-h500dp-land-mdpi")
    fun aWideScreenTurnsSpreadsAndRestoresTheSpread() {
        openIssue()
        tapAt(0.9f)
        assertEquals(listOf(2, 3), pages())
        tapAt(0.9f)
        assertEquals(listOf(4, 5), pages())
        restart()
        assertEquals(listOf(4, 5), pages())
    }
}
