package app.api

import app.TestBackend
import app.account.AccountState
import app.auth.TokenStore
import app.briefing.AppContainer
import app.briefing.StatusHub
import app.feed.FeedSection
import app.feed.Source
import app.shelfViewModel
import app.status.ActiveStatus
import app.waitFor
import app.withCopiedData
import com.lanletix.bionic.ChatMessage
import com.lanletix.bionic.Login
import com.lanletix.bionic.RemoteUser
import com.lanletix.bionic.SaveItemRequest
import com.lanletix.fanfold.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The backend calls the view model makes, against the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {
    private val backend = TestBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    @Test
    fun briefingAndRadarTopicsBecomeCards() = runBlocking {
        // The daily section gives articles whose paragraphs are the briefing lines; a section
        // without coverage gets the coverage_missing string with the section's name.
        val vm = shelfViewModel("demo-token")
        val daily = vm.fetchArticles(Source("daily", "Daily", "", kind = FeedSection.DAILY), null)
        assertEquals(3, daily[0].paragraphs.size)
        assertEquals("Solid-state batteries reach their first cars.", daily[0].paragraphs[0])
        assertEquals(app.getString(R.string.coverage_missing, "Wissenschaft heute"), daily[1].paragraphs[1])

        // A radar source gives one card per topic, titled by the topic.
        val radar = vm.fetchArticles(Source("r-energy", "Energy", "", "r-energy", kind = FeedSection.RADAR), null)
        assertEquals(listOf("Solid-state batteries", "Heat pumps"), radar.map { it.title })
        // A headline line has the form "▸ title (source)", and the body text keeps its ampersand
        // as a plain character.
        assertTrue(radar[0].paragraphs.containsAll(listOf("▸ Batteries that last a decade (Tech Notes)", "Solid-state cells leave the lab & enter cars.")))
    }

    /**
     * The copied seed gets a topic id with '#', which in a raw URL would start a fragment; the
     * news must still reach that topic.
     */
    @Test
    fun aTopicWithAHashInItsIdGetsItsNews() = withCopiedData({ data ->
        File(data, "seed.json").let { it.writeText(it.readText().replace("t-heat-pumps", "t-heat#pumps")) }
    }) { _, _ ->
        val radar = runBlocking { shelfViewModel("demo-token").fetchArticles(Source("r-energy", "Energy", "", "r-energy", kind = FeedSection.RADAR), null) }
        assertTrue(radar[1].paragraphs.contains("▸ The quiet return of the heat pump (Tech Notes)"))
    }

    @Test
    fun unknownSessionSignsTheAccountOut() = runBlocking {
        val vm = shelfViewModel("demo-token")
        // The start-up sync is over once it stored the server's read articles; then the session expires.
        waitFor { AppContainer.library.loadReadLinks().isNotEmpty() }
        // Only the stored token changes here; the account state is still SignedIn until a call
        // fails.
        TokenStore(app).save(Login("expired-token", RemoteUser("u1", email = "reader@example.org")))
        assertTrue(AppContainer.account.state.value is AccountState.SignedIn)
        // The reader offers its summary and save while signed in, and not after the sign-out.
        assertEquals(ActiveStatus, StatusHub.current().status.value)
        // The fetch made with the expired session fails with IllegalStateException, carrying the
        // session-expired string as its message.
        val e = assertThrows(IllegalStateException::class.java) {
            runBlocking { vm.fetchArticles(Source("r-energy", "Energy", "", "r-energy", kind = FeedSection.RADAR), null) }
        }
        assertEquals(app.getString(R.string.err_session_expired), e.message)
        // After that failure, the account is signed out, the token is gone and the status is
        // cleared.
        assertEquals(AccountState.SignedOut, AppContainer.account.state.value)
        assertNull(TokenStore(app).token())
        assertNull(StatusHub.current().status.value)
    }

    @Test
    fun quotaAndRateLimitAreToldApart() {
        shelfViewModel("quota-token")
        val ask = listOf(ChatMessage("user", "Summarise this article about batteries in a few sentences please."))
        // With quota-token the chat call fails with QuotaExceededException; with busy-token it
        // fails with RateLimitException, and the server's text becomes the message.
        assertThrows(QuotaExceededException::class.java) { runBlocking { AppContainer.api.chat(ask) } }
        TokenStore(app).save(Login("busy-token", RemoteUser("u3", email = "busy@example.org")))
        val e = assertThrows(RateLimitException::class.java) { runBlocking { AppContainer.api.chat(ask) } }
        assertEquals("Too many requests, try again later", e.message)
    }

    @Test
    fun savedItemsAreAddedListedAndDeleted() = runBlocking {
        shelfViewModel("demo-token")
        val api = AppContainer.api
        val url = backend.base + "/files/pages/heat-pump.html"
        val item = api.saveItem(SaveItemRequest(url, "The quiet return of the heat pump"))
        // The new item is listed with the same id and URL, and once deleted its id no longer
        // appears.
        assertTrue(api.fetchSavedItems().any { it.id == item.id && it.url == url })
        api.deleteSavedItem(item.id)
        assertTrue(api.fetchSavedItems().none { it.id == item.id })
    }
}
