package app.http

import A3.q_2
import J3.f_2

class UnknownLengthSource(connection: q_2) : ExchangeSource(connection) {

    var endOfStream = false

    override fun f(sink: f_2, byteCount: Long): Long {
        if (this.closed) throw IllegalStateException("closed")
        if (this.endOfStream) return -1L

        // byteCount is ignored, so each read asks for 8192 bytes.
        val read = super.f(sink, 8192L)
        // The body ends only at end of stream, and endOfStream keeps detach from repeating.
        return if (read == -1L) {
            this.endOfStream = true
            detach()
            -1L
        } else {
            read
        }
    }

    override fun close() {
        if (this.closed) return
        if (!this.endOfStream) {
            detach()
        }
        this.closed = true
    }
}
