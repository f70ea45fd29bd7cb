/*
 * These tests launch MainActivity under Robolectric on a tall portrait screen, drive its scene
 * with SceneFinger and read on-screen texts with their bounds. They cover the kiosk catalog and
 * its on-shelf marks, the settings dialog's flag surviving an activity restart, and the contact
 * and rating links that leave the app as view intents. The view model is looked up from the
 * current activity each time, so after a restart the test sees the new activity's model. The
 * backend address is set in the constructor, before any activity starts.
 */
package app.reader

import app.SceneFinger
import app.screenTexts
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.briefing.HomeViewModel
import com.lanletix.fanfold.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import kotlin.math.abs

/**
 * The home shelf's kiosk, settings dialog, back and links through MainActivity with the default
 * sources; the backend is a closed port on 127.0.0.1 and no source is opened, so nothing is fetched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp-port-mdpi")
class HomeScreensTest {
    /**
     * start sets this, and every helper reads the scene through it, so start must run before any
     * tap or text lookup.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val scene get() = controller.get().scene!!

    init {
        System.setProperty("bionic.baseUrl", "http://127.0.0.1:1")
    }

    /**
     * The model is looked up from the current activity on each access, so a recreated activity
     * yields its own model.
     */
    private val vm: HomeViewModel get() = ViewModelProvider.create(controller.get()).get(HomeViewModel::class)

    private fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Thirty frames let the first composition settle before texts are read.
        frames(30)
    }

    private val finger = SceneFinger { scene }

    private fun frames(n: Int) = finger.frames(n)

    private fun tapText(text: String) = finger.tapText(text)

    private fun back() {
        // Back goes through the activity's deprecated onBackPressed, followed by frames so the
        // scene redraws.
        @Suppress("DEPRECATION") controller.get().onBackPressed()
        frames(30)
    }

    private fun texts() = screenTexts(scene)

    /**
     * The comparison ignores case because catalog tiles show their names in upper case.
     */
    private fun shows(text: String) = texts().any { it.first.equals(text, ignoreCase = true) }

    @Test
    fun theKioskListsTheCatalogByRubricAndMarksWhatIsOnTheShelf() {
        start()
        tapText("Add a source")
        // Opening the kiosk sets uiState, and back clears it to null.
        assertTrue(vm.uiState.value != null)
        assertTrue(shows("World"))
        // The Guardian is a default source: its tile carries the mark; BBC News, not on the shelf, has none.
        val guardian = texts().single { it.first == "THE GUARDIAN" }.second
        val bbc = texts().single { it.first == "BBC NEWS" }.second
        val marks = texts().filter { it.first == "On your shelf" }.map { it.second }
        // A mark belongs to a tile when its center lies within 92 px horizontally and 128 px
        // vertically of the tile's center; the negative check uses a narrower 46 px.
        assertTrue(marks.any { abs(it.center.x - guardian.center.x) < 92 && abs(it.center.y - guardian.center.y) < 128 })
        assertFalse(marks.any { abs(it.center.x - bbc.center.x) < 46 && abs(it.center.y - bbc.center.y) < 128 })
        back()
        assertNull(vm.uiState.value)
        assertTrue(shows("Add a source"))
    }

    @Test
    fun aSettingsToggleChangesTheFlagAndIsKept() {
        start()
        assertFalse(vm.showCoverPhotos.value)
        tapText("Settings")
        tapText("Cover photos")
        assertTrue(vm.showCoverPhotos.value)
        back()
        assertFalse(shows("Cover photos"))
        // The activity is destroyed and started again, so the flag must come back from storage.
        controller.pause().stop().destroy()
        start()
        assertTrue(vm.showCoverPhotos.value)
        tapText("Settings")
        assertTrue(shows("Cover photos"))
    }

    @Test
    fun contactAndRateOpenThroughTheUriHandler() {
        start()
        val app = shadowOf(controller.get())
        tapText("Contact")
        // The tap fires a view intent with a mailto address rather than composing mail in the app.
        val mail = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("hello@company.example", mail.data!!.schemeSpecificPart.substringBefore('?'))
        tapText("Rate Fanfold")
        val rate = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The rating link opens the store's web address over https.
        assertEquals(listOf("https", "play.google.com"), listOf(rate.data!!.scheme, rate.data!!.host))
    }
}
