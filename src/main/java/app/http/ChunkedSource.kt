/*
 * Reads an HTTP/1 chunked body from the exchange's source, one chunk at a time. When the current
 * chunk is used up, a read first parses the next hex size line and then passes at most 8192 bytes
 * of that chunk through ExchangeSource.read. A size of zero ends the body: trailers are read into
 * the exchange, handed to the client's cookie jar for url, and the source detaches. close discards
 * unread data within a timeout, and if that fails it stops the connection from taking new
 * exchanges.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.http

import java.net.ProtocolException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.internal.discard
import okhttp3.internal.http.ExchangeCodec
import okhttp3.internal.http.receiveHeaders
import okio.Buffer

class ChunkedSource(
    exchange: Http1Exchange,
    val url: HttpUrl
) : ExchangeSource(exchange) {

    /**
     * -1 means no chunk header has been read yet, and 0 means the current chunk is fully read.
     */
    var bytesRemaining = -1L
    var hasMore = true

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (this.closed) throw IllegalStateException("closed")
        if (!this.hasMore) return -1L

        if (this.bytesRemaining == 0L || this.bytesRemaining == -1L) {
            if (this.bytesRemaining != -1L) {
                // When a chunk has just been used up, this consumes the line ending that follows
                // its data; the first chunk has none before it.
                exchange.source.readUtf8LineStrict(Long.MAX_VALUE)
            }

            try {
                this.bytesRemaining = exchange.source.readHexadecimalUnsignedLong()
                val line = exchange.source.readUtf8LineStrict(Long.MAX_VALUE).trim()

                // Example: "1a;name=x" gives size 26 and line ";name=x", which is accepted; "1a x"
                // leaves line "x" and fails.
                if (this.bytesRemaining < 0 || (line.isNotEmpty() && !line.startsWith(";"))) {
                    throw ProtocolException("expected chunk size and optional extensions but was \"${this.bytesRemaining}$line\"")
                }
            } catch (e: NumberFormatException) {
                throw ProtocolException(e.message)
            }

            if (this.bytesRemaining == 0L) {
                this.hasMore = false
                exchange.trailers = exchange.headersReader.readHeaders()
                (exchange.client as OkHttpClient).cookieJar.receiveHeaders(
                    this.url,
                    (exchange.trailers as Headers)
                )
                detach()
            }
            // This is reached only after the terminating zero-size chunk.
            if (!this.hasMore) return -1L
        }

        // Capping the read at bytesRemaining keeps one read from running into the next chunk's
        // size line.
        val read = super.read(sink, min(8192L, this.bytesRemaining))

        // A stream that ends inside a chunk is a protocol error.
        if (read == -1L) {
            this.exchange.connection.noNewExchanges()
            val protocolException = ProtocolException("unexpected end of stream")
            detach()
            throw protocolException
        }

        this.bytesRemaining -= read
        return read
    }

    override fun close() {
        if (this.closed) return
        // closed is set whether or not the discard succeeds.
        if (this.hasMore && !this.discard(ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
            this.exchange.connection.noNewExchanges()
            detach()
        }
        this.closed = true
    }
}
