/*
 * These tests feed raw HTTP/1 wire text from an okio Buffer through Http1Exchange and check the
 * fixed-length, chunked and read-until-end body sources, the header block reader, and
 * CancelOnTimeout's cancellation of a call. The exchange's carrier and a codec are dynamic proxies
 * that only record the names of the methods called on them into one shared list. Tests assert on
 * that list to see which side effects happened and how often. The opt-in is needed because the
 * exchange uses okhttp's internal API.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.http

import connection.CancelOnTimeout
import connection.ConnectionCall
import connection.ConnectionHandle
import connection.ExchangeHandle
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.internal.http.ExchangeCodec
import okio.Buffer
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy
import java.net.ProtocolException
import java.net.Socket
import java.util.concurrent.TimeUnit

/** The HTTP/1 response body sources and the header reader over okio, and CancelOnTimeout. */
class BodySourcesTest {
    /**
     * Every recorder in a test appends to this one list, so an assertion on it covers all proxies
     * created in that test.
     */
    private val calls = mutableListOf<String>()

    /** An okhttp interface that records the names of the methods called on it. */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> calls += m.name; null } as T

    /**
     * The wire text is all the exchange can read; the optional client supplies the cookie jar that
     * receives trailers.
     */
    private fun exchange(wire: String, client: OkHttpClient? = null) =
        Http1Exchange(5, client, recorder<ExchangeCodec.Carrier>(), Buffer().writeUtf8(wire))

    @Test
    fun fixedLengthReadsItsBytesAndFailsOnAShortStream() {
        val ex = exchange("hello world")
        // Exactly five bytes are read, the exchange reaches state 6, and the rest stays unread in
        // the source.
        assertEquals("hello", FixedLengthSource(ex, 5).buffer().readUtf8())
        assertEquals(6, ex.state)
        assertEquals(" world", ex.source.readUtf8())

        val short = exchange("abc")
        // Three bytes for a declared ten fail with ProtocolException; the carrier is told
        // noNewExchanges once and the state still becomes 6.
        assertThrows(ProtocolException::class.java) { FixedLengthSource(short, 10).buffer().readUtf8() }
        assertEquals(listOf("noNewExchanges"), calls)
        assertEquals(6, short.state)
    }

    @Test
    fun chunkedReadsChunksAndHandsTrailersToTheCookieJar() {
        val saved = mutableListOf<Cookie>()
        val jar = object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) { saved += cookies }
            override fun loadForRequest(url: HttpUrl) = emptyList<Cookie>()
        }
        // Two chunks of 5 and 6 bytes, the second with an extension, then a zero chunk, a trailer
        // line, a blank line and "next" beyond the body.
        val ex = exchange("5\r\nhello\r\n6;ext=1\r\n world\r\n0\r\nSet-Cookie: sid=42\r\n\r\nnext", OkHttpClient.Builder().cookieJar(jar).build())
        val body = ChunkedSource(ex, "http://127.0.0.1/feed".toHttpUrl()).buffer().readUtf8()
        assertEquals("hello world", body)
        // Trailers are kept on the exchange, and the Set-Cookie trailer is also saved through the
        // client's cookie jar for the request's URL.
        assertEquals("sid=42", ex.trailers!!["Set-Cookie"])
        assertEquals("42", saved.single { it.name == "sid" }.value)
        assertEquals(6, ex.state)
        // Reading stops after the trailers, leaving the following bytes untouched.
        assertEquals("next", ex.source.readUtf8())

        // A size line that is not hex, or has more than an extension after it, is a protocol error.
        for (bad in listOf("zz\r\n", "5 x\r\nhello\r\n")) {
            assertThrows(ProtocolException::class.java) { ChunkedSource(exchange(bad), "http://127.0.0.1/".toHttpUrl()).buffer().readUtf8() }
        }
    }

    @Test
    fun unknownLengthReadsUntilClose() {
        // With no declared length the source reads until the buffer is exhausted and then reaches
        // state 6.
        val ex = exchange("all of it")
        assertEquals("all of it", UnknownLengthSource(ex).buffer().readUtf8())
        assertEquals(6, ex.state)
    }

    @Test
    fun headerReaderReadsOneBlock() {
        // A header without a space after the colon keeps its value, a line starting with a colon
        // gets an empty name, and the blank line ends the block.
        val source = Buffer().writeUtf8("Content-Type: text/xml\r\nX-Count:7\r\n:path-only\r\n\r\n<rss/>")
        val headers = HeaderReader(source).readHeaders()
        assertEquals("text/xml", headers["Content-Type"])
        assertEquals("7", headers["X-Count"])
        assertEquals("path-only", headers[""])
        assertEquals("<rss/>", source.readUtf8())
    }

    @Test
    fun cancelOnCloseCancelsTheCodecAndClosesTheSocketOnce() {
        // The socket is never connected; closing it is the effect the watchdog must produce.
        val socket = Socket()
        val call = ConnectionCall().apply {
            exchange = ExchangeHandle(recorder<ExchangeCodec>())
            connection = ConnectionHandle(socket)
        }
        val watchdog = CancelOnTimeout(call)
        watchdog.timeout(10, TimeUnit.MILLISECONDS)
        // enter arms the 10 ms timeout, and the loop polls for up to five seconds for the watchdog
        // thread to close the socket.
        watchdog.enter()
        val until = System.currentTimeMillis() + 5_000
        while (!socket.isClosed && System.currentTimeMillis() < until) Thread.sleep(5)
        // exit returns true because the timeout fired before it.
        assertTrue(watchdog.exit())
        assertTrue(call.canceled && socket.isClosed)
        watchdog.timedOut()
        // Calling timedOut again adds no second cancel, so the codec saw exactly one.
        assertEquals(listOf("cancel"), calls)
    }
}
