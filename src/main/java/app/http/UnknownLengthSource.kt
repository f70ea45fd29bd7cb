/*
 * Reads a body that runs until the connection's stream ends, asking for 8192 bytes per read. The
 * first end of stream sets endOfStream and detaches, and later reads return -1. close detaches
 * only if the end was never reached, and it does not discard the rest of the body.
 */
package app.http

import okio.Buffer

class UnknownLengthSource(exchange: Http1Exchange) : ExchangeSource(exchange) {

    var endOfStream = false

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (this.closed) throw IllegalStateException("closed")
        if (this.endOfStream) return -1L

        val read = super.read(sink, 8192L)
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
