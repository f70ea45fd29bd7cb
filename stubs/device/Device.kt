// Stands in for a phone: runs the app under Robolectric (Android 15, SDK 35) and plays a script of steps on its
// screen, the composition that setContent keeps in ComponentActivity.scene, saving screenshots as PNG files.
// Bitmaps decode as on a phone (Robolectric's native graphics, whose file decoding needs java.io opened to it:
// .mvn/jvm.config gives exec:java's JVM --add-opens).
// Nothing it runs reaches past this machine: every connection to a host other than 127.0.0.1/localhost goes to a
// proxy on 127.0.0.1 (OutsideHosts) that serves the hosts with a folder in <device.data>/hosts/ over HTTPS, from
// <host>/<path> in that folder, and closes every other connection like a dead network.
//
//   mvn -q -B test-compile exec:java@device -Ddevice.script=stubs/device/scripts/tour.txt [-Ddevice.OPTION=VALUE ...]
//
// Options (system properties):
//   device.script      the script, one step a line ('#' starts a comment line; {base} stands for the
//                      backend URL, e.g. `type {base}/files/feeds/tech.xml`)               (required)
//   device.backend     the backend base URL (sets bionic.baseUrl); without it the backend stand-in
//                      (stubs/backend BackendServer) starts in-process on 127.0.0.1 with device.data
//   device.data        the backend stand-in's data folder, and hosts/ in it the outside hosts (stubs/backend/data)
//   device.session     a session token, stored where app.auth.TokenStore reads it, so the account is signed in
//                      (the stand-in knows demo-token, quota-token, busy-token)
//   device.out         the folder the screenshots go to                                    (target/device)
//   device.qualifiers  the screen, as Robolectric qualifiers                               (w400dp-h860dp-port-xhdpi)
//   device.activity    the launcher Activity                                               (com.lanletix.fanfold.MainActivity)
// Steps (X, Y in pixels of the screenshots):
//   tap X Y | longpress X Y | drag X1 Y1 X2 Y2 | back
//   type TEXT    types into the focused text field (tap it first); key enter|backspace|tab|escape
//   pick FILE    answers the next GetContent request (or the one already open) with FILE's uri (a file holding
//                {base} goes as a copy in the out folder with the backend URL filled in)
//   work         runs the background work that is due (WorkManager.runDue())
//   net on|off   the active network present or gone
//   wait MS      lets MS milliseconds pass (Robolectric's clock and the real one), rendering frames
//   shot NAME    saves the screen to <out>/NAME.png
//   restart      closes the Activity and starts the launcher again (same process: stored settings stay)
// Besides each step and screenshot it prints what the app hands the phone: `speak LANG: "TEXT…"` for each utterance
// its speech engine (German and English voices, ready once started) speaks, a second each, and `intent ACTION DATA`
// for each Intent the app starts.
package device

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import androidx.activity.ComponentActivity
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.work.WorkManager
import app.auth.TokenStore
import backend.BackendServer
import com.lanletix.bionic.Login
import com.lanletix.bionic.RemoteUser
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.jetbrains.skia.EncodedImageFormat
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech
import java.awt.event.KeyEvent
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.net.URLConnection
import java.security.KeyStore
import java.time.Duration
import java.util.Locale
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import kotlin.system.exitProcess

/**
 * Runs [DeviceRun] with Robolectric's runner, then ends the JVM (Robolectric's looper threads never end by
 * themselves): exit code 0 when the script ran through, 1 when a step failed.
 */
fun main() {
    val result = JUnitCore.runClasses(DeviceRun::class.java)
    for (failure in result.failures) System.err.println(failure.trace)
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [DeviceRun.Speech::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceRun {
    private lateinit var controller: ActivityController<out ComponentActivity>
    private val activity: ComponentActivity get() = controller.get()
    private val scene: ImageComposeScene get() = activity.scene ?: error("the Activity set no content")
    private var pick: Uri? = null
    private val keySource = object : java.awt.Component() {}
    private val out = File(System.getProperty("device.out") ?: "target/device").absoluteFile

    @Test
    fun run() {
        val script = File(System.getProperty("device.script") ?: error("-Ddevice.script=FILE is required"))
        val data = File(System.getProperty("device.data") ?: "stubs/backend/data")
        ProxySelector.setDefault(LocalOnly(OutsideHosts(File(data, "hosts")).port))
        var server: BackendServer? = null
        val url = System.getProperty("device.backend") ?: BackendServer().let { backend ->
            server = backend
            "http://127.0.0.1:${backend.start(0, data)}".also { println("backend stand-in on $it (data: $data)") }
        }
        System.setProperty("bionic.baseUrl", url)
        try {
            System.getProperty("device.session")?.let { token ->
                TokenStore(RuntimeEnvironment.getApplication()).save(Login(token, RemoteUser(id = token, email = "")))
                println("session: $token")
            }
            ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN)
            ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
            RuntimeEnvironment.setQualifiers(System.getProperty("device.qualifiers") ?: "w400dp-h860dp-port-xhdpi")
            start()
            val metrics = activity.resources.displayMetrics
            println("screen: ${metrics.widthPixels}x${metrics.heightPixels} px, density ${metrics.density}")
            script.readLines().forEachIndexed { index, raw ->
                val line = raw.trim().replace("{base}", url)
                if (line.isEmpty() || line.startsWith("#")) return@forEachIndexed
                println("${script.name}:${index + 1}: $line")
                step(line)
                answerPick()
            }
        } finally {
            server?.stop()
            System.clearProperty("bionic.baseUrl")
        }
    }

    private fun start() {
        val launcher = Class.forName(System.getProperty("device.activity") ?: "com.lanletix.fanfold.MainActivity")
            .asSubclass(ComponentActivity::class.java)
        controller = Robolectric.buildActivity(launcher).setup()
        advance(500)
    }

    private fun step(line: String) {
        val words = line.split(Regex("\\s+"))
        fun num(i: Int): Float = words.getOrNull(i)?.toFloatOrNull() ?: error("'${words[0]}' needs a number at ${i}: $line")
        when (words[0]) {
            "tap" -> { press(num(1), num(2)); advance(60); release(num(1), num(2)); advance(300) }
            "longpress" -> { press(num(1), num(2)); advance(800); release(num(1), num(2)); advance(300) }
            "drag" -> {
                val from = Offset(num(1), num(2))
                val to = Offset(num(3), num(4))
                press(from.x, from.y)
                for (i in 1..12) {
                    advance(16)
                    val at = from + (to - from) * (i / 12f)
                    pointer(PointerEventType.Move, at.x, at.y)
                }
                release(to.x, to.y)
                advance(600)
            }
            "type" -> {
                for (c in line.substringAfter(' ')) {
                    key(Key.Unknown, KeyEventType.Unknown, KeyEvent(keySource, KeyEvent.KEY_TYPED, now(), 0, KeyEvent.VK_UNDEFINED, c))
                }
                advance(200)
            }
            "key" -> {
                val (composeKey, code, char) = when (words.getOrNull(1)) {
                    "enter" -> Triple(Key.Enter, KeyEvent.VK_ENTER, '\n')
                    "backspace" -> Triple(Key.Backspace, KeyEvent.VK_BACK_SPACE, '\b')
                    "tab" -> Triple(Key.Tab, KeyEvent.VK_TAB, '\t')
                    "escape" -> Triple(Key.Escape, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)
                    else -> error("unknown key: $line")
                }
                key(composeKey, KeyEventType.KeyDown, KeyEvent(keySource, KeyEvent.KEY_PRESSED, now(), 0, code, char))
                key(composeKey, KeyEventType.KeyUp, KeyEvent(keySource, KeyEvent.KEY_RELEASED, now(), 0, code, char))
                advance(300)
            }
            "back" -> {
                @Suppress("DEPRECATION")
                activity.onBackPressed()
                advance(300)
            }
            "pick" -> {
                val picked = File(line.substringAfter(' ').trim()).absoluteFile
                // A file that holds {base} (the data folder's OPML) is handed over as a copy with the backend URL in it.
                val file = if ("{base}" !in picked.readText()) picked else File(out, picked.name).also {
                    out.mkdirs()
                    it.writeText(picked.readText().replace("{base}", System.getProperty("bionic.baseUrl")))
                }
                pick = Uri.fromFile(file)
                println("  the next GetContent gets $pick")
            }
            "work" -> {
                println("  ran ${WorkManager.getInstance(activity).runDue()} due work")
                advance(300)
            }
            "net" -> {
                val on = when (words.getOrNull(1)) { "on" -> true; "off" -> false; else -> error("net on|off: $line") }
                shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(on)
                advance(100)
            }
            "wait" -> advance(num(1).toLong())
            "shot" -> {
                val name = words.getOrNull(1) ?: error("shot NAME: $line")
                val png = scene.render(now() * 1_000_000L).encodeToData(EncodedImageFormat.PNG)
                    ?: error("could not encode the screen")
                out.mkdirs()
                val file = File(out, "$name.png")
                file.writeBytes(png.bytes)
                println("  screenshot: $file")
            }
            "restart" -> {
                controller.pause().stop().destroy()
                start()
            }
            else -> error("unknown step: $line")
        }
    }

    /** Hands the picked file to a GetContent request the app has started, once both are there. */
    private fun answerPick() {
        val uri = pick ?: return
        val shadow = shadowOf(activity)
        val started = shadow.peekNextStartedActivityForResult() ?: return
        if (started.intent.action != Intent.ACTION_GET_CONTENT) return
        shadow.nextStartedActivityForResult
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        pick = null
        println("  answered GetContent with $uri")
        advance(300)
    }

    private fun now(): Long = SystemClock.uptimeMillis()

    private fun press(x: Float, y: Float) = pointer(PointerEventType.Press, x, y)

    /** Lifts the finger; it leaves the screen too, so nothing stays hovered as under a mouse. */
    private fun release(x: Float, y: Float) {
        pointer(PointerEventType.Release, x, y)
        pointer(PointerEventType.Exit, x, y)
    }

    /** A touch at ([x], [y]); presses and releases name their button, which puts Compose in touch input mode. */
    private fun pointer(type: PointerEventType, x: Float, y: Float) {
        val button = PointerButton.Primary.takeIf { type == PointerEventType.Press || type == PointerEventType.Release }
        scene.sendPointerEvent(type, Offset(x, y), timeMillis = now(), type = PointerType.Touch, button = button)
        frame()
    }

    /** Sends a Compose key event that carries [awt] as its native event, as the desktop text fields expect. */
    @OptIn(InternalComposeUiApi::class)
    private fun key(key: Key, type: KeyEventType, awt: KeyEvent) {
        scene.sendKeyEvent(androidx.compose.ui.input.key.KeyEvent(key, type, awt.keyChar.code, false, false, false, false, awt))
        frame()
    }

    /** Lets [ms] pass on Robolectric's clock and the real one, in frames of 16 ms. */
    private fun advance(ms: Long) {
        var left = ms
        while (left > 0) {
            val d = minOf(16L, left)
            Thread.sleep(d)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(d))
            frame()
            left -= d
        }
    }

    /**
     * Runs what is due on the main looper, lets the speech engine go on and prints the Intents the app has started,
     * then renders a frame if the composition asks for one.
     */
    private fun frame() {
        shadowOf(Looper.getMainLooper()).idle()
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { Shadow.extract<Speech>(it).play() }
        generateSequence { shadowOf(activity).nextStartedActivity }
            .forEach { println("  intent " + listOfNotNull(it.action, it.dataString).joinToString(" ")) }
        val scene = activity.scene ?: return
        if (scene.hasInvalidations()) scene.render(now() * 1_000_000L)
    }

    /**
     * The phone's speech engine, in place of Robolectric's ShadowTextToSpeech, whose engine never starts and whose
     * utterances end at once: [play] (every frame) reports it ready to the app's init listener once, then speaks the
     * queued utterances one after another, a second each, printing each with its language and telling the app's
     * UtteranceProgressListener onStart and onDone. QUEUE_FLUSH and stop() drop what is queued and being spoken.
     */
    @Implements(TextToSpeech::class)
    class Speech : ShadowTextToSpeech() {
        private class Utterance(val id: String, val text: String, val language: String)

        private var ready = false
        private val queue = ArrayDeque<Utterance>()
        private var current: Utterance? = null
        private var until = 0L

        @Implementation
        override fun speak(text: CharSequence, queueMode: Int, params: Bundle?, utteranceId: String?): Int {
            if (queueMode == TextToSpeech.QUEUE_FLUSH) stop()
            queue.add(Utterance(utteranceId ?: "", text.toString(), (currentLanguage ?: Locale.getDefault()).language))
            return TextToSpeech.SUCCESS
        }

        @Implementation
        override fun stop(): Int {
            queue.clear()
            current = null
            return super.stop()
        }

        fun play() {
            if (!ready) {
                ready = true
                onInitListener?.onInit(TextToSpeech.SUCCESS)
            }
            val now = SystemClock.uptimeMillis()
            if (current != null && now < until) return
            current?.let { utteranceProgressListener?.onDone(it.id) }
            current = queue.removeFirstOrNull()
            val next = current ?: return
            until = now + 1000
            val text = if (next.text.length > 40) next.text.take(40) + "…" else next.text
            println("  speak ${next.language}: \"$text\"")
            utteranceProgressListener?.onStart(next.id)
        }
    }

    /** Direct connections to this machine only; anything else goes to the proxy on [proxyPort]. */
    private class LocalOnly(private val proxyPort: Int) : ProxySelector() {
        override fun select(uri: URI): List<Proxy> {
            if (uri.host == "127.0.0.1" || uri.host == "localhost" || uri.host == "[::1]") return listOf(Proxy.NO_PROXY)
            return listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), proxyPort)))
        }

        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
    }

    /**
     * The hosts beyond this machine, as far as the device sees them: an HTTP proxy on 127.0.0.1. A CONNECT to a host
     * with a folder in [hosts] gets TLS with a certificate for that host, signed by a root made for this run that the
     * JVM trusts (javax.net.ssl.trustStore), and each GET is answered from <hosts>/<host>/<path>. Any other host is
     * refused: its connection closes, as on a dead network.
     */
    private class OutsideHosts(private val hosts: File) {
        private val root = HeldCertificate.Builder().certificateAuthority(0).build()
        private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        private val refused = HashSet<String>()
        val port: Int get() = server.localPort

        init {
            val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("device-root", root.certificate) }
            val file = File.createTempFile("device-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, "device".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "device")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            thread(isDaemon = true, name = "outside-hosts") {
                while (true) server.accept().let { client -> thread(isDaemon = true) { client.use { serve(it) } } }
            }
        }

        private fun serve(client: Socket) {
            val (method, target) = head(client.getInputStream())?.split(" ") ?: return
            val host = target.substringBefore(':')
            val folder = File(hosts, host)
            if (method != "CONNECT" || !folder.isDirectory) {
                if (synchronized(refused) { refused.add(host) }) println("  (no network beyond this machine: $host refused)")
                return
            }
            client.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
            val held = HeldCertificate.Builder().addSubjectAlternativeName(host).signedBy(root).build()
            val factory = HandshakeCertificates.Builder().heldCertificate(held, root.certificate).build().sslSocketFactory()
            (factory.createSocket(client, host, client.port, true) as SSLSocket).use { tls ->
                tls.useClientMode = false
                val path = head(tls.inputStream)?.split(" ")?.getOrNull(1) ?: return
                val file = File(folder, URI(path).path.trim('/'))
                val body = if (file.isFile) file.readBytes() else "not found".toByteArray()
                val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/xml"
                val status = if (file.isFile) "200 OK" else "404 Not Found"
                println("  $host$path: $status")
                tls.outputStream.apply {
                    write("HTTP/1.1 $status\r\nContent-Type: $type\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
                    write(body)
                    flush()
                }
            }
        }

        /** Reads a request's head and returns its first line (null when the connection ends first). */
        private fun head(input: InputStream): String? {
            val text = StringBuilder()
            while (!text.endsWith("\r\n\r\n")) text.append(input.read().takeIf { it >= 0 }?.toChar() ?: return null)
            return text.lineSequence().first()
        }
    }
}
