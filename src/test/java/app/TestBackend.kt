package app

import android.os.Looper
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.auth.TokenStore
import app.briefing.AppContainer
import app.briefing.HomeViewModel
import backend.BackendServer
import com.lanletix.bionic.Login
import com.lanletix.bionic.RemoteUser
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The backend stand-in on 127.0.0.1 serving [data], with the app pointed at it (BionicApi.baseUrl reads bionic.baseUrl). */
class TestBackend(data: File = File("stubs/backend/data")) {
    private val server = BackendServer()
    val base = "http://127.0.0.1:" + server.start(0, data)

    init {
        System.setProperty("bionic.baseUrl", base)
    }

    fun stop() {
        server.stop()
        // Calls that come late find a closed port on this machine.
        System.setProperty("bionic.baseUrl", "http://127.0.0.1:1")
    }
}

/** Runs [block] against a backend stand-in serving a copy of the data folder, changed first by [edit]; the copy goes after. */
fun <T> withCopiedData(edit: (File) -> Unit = {}, block: (data: File, backend: TestBackend) -> T): T {
    val data = File(System.getProperty("java.io.tmpdir"), "data-" + System.nanoTime())
    File("stubs/backend/data").copyRecursively(data)
    edit(data)
    val backend = TestBackend(data)
    try {
        return block(data, backend)
    } finally {
        backend.stop()
        data.deleteRecursively()
    }
}

/** The app's view model as the Activity gets it, on an empty shelf, signed in with [token] (signed out when null). */
fun shelfViewModel(token: String? = null): HomeViewModel {
    val app = RuntimeEnvironment.getApplication()
    if (token != null) TokenStore(app).save(Login(token, RemoteUser("u1", email = "reader@example.org")))
    AppContainer.init(app)
    AppContainer.library.saveSources(emptyList())
    return HomeViewModel(app)
}

/** Runs the main looper (the view model's scope) until [done] holds, for at most 20 s. */
fun waitFor(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** Every text on the scene's screen with its bounds. */
fun screenTexts(scene: ImageComposeScene): List<Pair<String, Rect>> {
    val out = ArrayList<Pair<String, Rect>>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text to node.boundsInRoot }
        node.children.forEach(::walk)
    }
    scene.semanticsOwners.forEach { walk(it.unmergedRootSemanticsNode) }
    return out
}

/** A finger on the screen [scene] gives: taps, and frames rendered on a clock of its own. */
class SceneFinger(private val scene: () -> ImageComposeScene) {
    private var clock = 0L

    fun frames(n: Int) = repeat(n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        clock += 16
        if (scene().hasInvalidations()) scene().render(clock * 1_000_000L).close()
    }

    fun tap(at: Offset) {
        for (type in listOf(PointerEventType.Press, PointerEventType.Release)) {
            scene().sendPointerEvent(type, at, timeMillis = clock, type = PointerType.Touch, button = PointerButton.Primary)
            frames(5)
        }
        frames(30)
    }

    fun tapText(text: String) {
        val texts = screenTexts(scene())
        tap(texts.lastOrNull { it.first.equals(text, ignoreCase = true) }?.second?.center ?: error("'$text' is not shown: ${texts.map { it.first }}"))
    }
}
