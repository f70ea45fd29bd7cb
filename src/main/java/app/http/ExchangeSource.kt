package app.http

import A3.l_2
import A3.q_2
import J3.f_2
import J3.j_2
import J3.p
import J3.v_2
import J3.x_2
import java.io.IOException

abstract class ExchangeSource(val exchange: q_2) : v_2 {
    var closed: Boolean = false
    val timeout = j_2((exchange.d as p).e.c())

    fun detach() {
        when {
            // State 6 makes repeated calls no-ops, state 5 moves to 6, and any other state throws.
            exchange.a == 6 -> return
            exchange.a == 5 -> {
                val originalDelegate = timeout.e
                timeout.e = x_2.d
                originalDelegate.a()
                originalDelegate.b()
                exchange.a = 6
            }
            else -> throw IllegalStateException("state: ${exchange.a}")
        }
    }

    override fun c(): x_2 {
        return timeout
    }

    @Throws(IOException::class)
    override fun f(sink: f_2, byteCount: Long): Long {
        // On a read failure, exchange.c.k() runs and the source detaches, then the same exception
        // is rethrown.
        return try {
            (exchange.d as p).f(sink, byteCount)
        } catch (e: IOException) {
            (exchange.c as l_2).k()
            detach()
            throw e
        }
    }
}
