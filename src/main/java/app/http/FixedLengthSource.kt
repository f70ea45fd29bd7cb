/*
 * Reads a body of known length, passing out at most 8192 bytes per read and counting down the
 * bytes still expected. It detaches as soon as that count reaches zero, which for an empty body
 * happens at construction. A stream that ends early is a protocol error. close discards leftover
 * bytes within a timeout, and if that fails it stops the connection from taking new exchanges.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.http

import java.net.ProtocolException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import okhttp3.internal.discard
import okhttp3.internal.http.ExchangeCodec
import okio.Buffer

class FixedLengthSource(
    exchange: Http1Exchange,
    var remaining: Long
) : ExchangeSource(exchange) {

    init {
        if (remaining == 0L) {
            detach()
        }
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (this.closed) throw IllegalStateException("closed")
        if (this.remaining == 0L) return -1L

        // Example: with remaining 20000, successive reads ask for at most 8192, 8192, then 3616.
        val read = super.read(sink, min(remaining, 8192L))
        if (read == -1L) {
            this.exchange.connection.noNewExchanges()
            val protocolException = ProtocolException("unexpected end of stream")
            detach()
            throw protocolException
        }

        this.remaining -= read
        if (this.remaining == 0L) {
            detach()
        }
        return read
    }

    override fun close() {
        if (this.closed) return
        if (this.remaining != 0L && !this.discard(ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
            this.exchange.connection.noNewExchanges()
            detach()
        }
        this.closed = true
    }
}
