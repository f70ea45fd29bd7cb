package app.http

import A3.l_2
import A3.q_2
import J3.f_2
import J3.p
import java.net.ProtocolException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import w3.k_2
import w3.m_2
import x3.c_2

class ChunkedSource(
    val connection: q_2,
    val url: m_2
) : ExchangeSource(connection) {

    /**
     * -1 means no size line has been read yet; 0 means the current chunk is exhausted.
     */
    var bytesRemaining = -1L
    var hasMore = true

    override fun f(sink: f_2, byteCount: Long): Long {
        if (this.closed) throw IllegalStateException("closed")
        if (!this.hasMore) return -1L

        if (this.bytesRemaining == 0L || this.bytesRemaining == -1L) {
            val sourceRef = this.connection
            // After a finished chunk, its trailing line is consumed before the next size.
            if (this.bytesRemaining != -1L) {
                (sourceRef.d as p).l(Long.MAX_VALUE)
            }

            try {
                this.bytesRemaining = (sourceRef.d as p).h()
                val line = (sourceRef.d as p).l(Long.MAX_VALUE).trim()

                // After the size, only nothing or a ';' extension may follow; negative sizes are
                // rejected too.
                if (this.bytesRemaining < 0 || (line.isNotEmpty() && !line.startsWith(";"))) {
                    throw ProtocolException("expected chunk size and optional extensions but was \"${this.bytesRemaining}$line\"")
                }
            } catch (e: NumberFormatException) {
                throw ProtocolException(e.message)
            }

            // Size 0 ends the body: trailers are read and passed on with url, then the source
            // detaches.
            if (this.bytesRemaining == 0L) {
                this.hasMore = false
                sourceRef.g = (sourceRef.f as HeaderReader).readHeaders()
                B3.f_2.b(
                    (sourceRef.b as w3.q_2).n,
                    this.url,
                    (sourceRef.g as k_2)
                )
                detach()
            }
            if (!this.hasMore) return -1L
        }

        // Reads never cross the chunk boundary and are capped at 8192 bytes.
        val read = super.f(sink, min(8192L, this.bytesRemaining))

        if (read == -1L) {
            (this.connection.c as l_2).k()
            val protocolException = ProtocolException("unexpected end of stream")
            detach()
            throw protocolException
        }

        this.bytesRemaining -= read
        return read
    }

    override fun close() {
        if (this.closed) return
        if (this.hasMore && !c_2.h(this, TimeUnit.MILLISECONDS)) {
            (this.connection.c as l_2).k()
            detach()
        }
        this.closed = true
    }
}
