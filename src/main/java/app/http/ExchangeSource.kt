/*
 * Base okio Source for the HTTP/1 body readers; each read goes straight to the exchange's source.
 * The source's timeout is wrapped in a ForwardingTimeout so it can be cut loose once the body
 * ends. Subclasses call detach when their body is finished or broken, which moves the exchange's
 * state from 5 to 6.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.http

import java.io.IOException
import okio.Buffer
import okio.ForwardingTimeout
import okio.Source
import okio.Timeout

abstract class ExchangeSource(val exchange: Http1Exchange) : Source {
    var closed: Boolean = false
    val timeout = ForwardingTimeout(exchange.source.timeout())

    /**
     * A second call is harmless because state 6 returns at once; any state other than 5 or 6
     * throws IllegalStateException. The delegate is swapped for Timeout.NONE before the old
     * deadline and timeout are cleared.
     */
    fun detach() {
        when {
            exchange.state == 6 -> return
            exchange.state == 5 -> {
                val originalDelegate = timeout.delegate
                timeout.delegate = Timeout.NONE
                originalDelegate.clearDeadline()
                originalDelegate.clearTimeout()
                exchange.state = 6
            }
            else -> throw IllegalStateException("state: ${exchange.state}")
        }
    }

    override fun timeout(): Timeout {
        return timeout
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        // On a read failure, exchange.connection.noNewExchanges() runs and the source detaches, then the same exception
        // is rethrown.
        return try {
            exchange.source.read(sink, byteCount)
        } catch (e: IOException) {
            exchange.connection.noNewExchanges()
            detach()
            throw e
        }
    }
}
