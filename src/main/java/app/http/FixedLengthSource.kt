package app.http

import A3.l_2
import A3.q_2
import J3.f_2
import java.net.ProtocolException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import x3.c_2

class FixedLengthSource(
    val connection: q_2,
    var remaining: Long
) : ExchangeSource(connection) {

    init {
        // An empty body is finished at construction, before any read.
        if (remaining == 0L) {
            detach()
        }
    }

    override fun f(sink: f_2, byteCount: Long): Long {
        if (this.closed) throw IllegalStateException("closed")
        if (this.remaining == 0L) return -1L

        // A stream that ends before remaining reaches 0 is a protocol error.
        val read = super.f(sink, min(remaining, 8192L))
        if (read == -1L) {
            (this.connection.c as l_2).k()
            val protocolException = ProtocolException("unexpected end of stream")
            detach()
            throw protocolException
        }

        this.remaining -= read
        // Detaches as soon as the last byte arrives, not on the next read.
        if (this.remaining == 0L) {
            detach()
        }
        return read
    }

    override fun close() {
        if (this.closed) return
        if (this.remaining != 0L && !c_2.h(this, TimeUnit.MILLISECONDS)) {
            (this.connection.c as l_2).k()
            detach()
        }
        this.closed = true
    }
}
