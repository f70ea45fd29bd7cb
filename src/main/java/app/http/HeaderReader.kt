package app.http

import G.Z0_2
import J3.p
import Y.c_2 as Offset
import i0.s_2
import java.io.EOFException
import o.Y_2 as Orientation
import w3.k_2

/**
 * One instance serves either readHeaders (built from p) or consumeOverscroll (built from an
 * orientation), and each method casts orientation to its own type.
 */
class HeaderReader {
    var limit: Long = 0L
    // the header source, or the drag orientation (null for any direction)
    val orientation: Any?

    constructor(source: p) {
        this.orientation = source
        // Total header bytes allowed; each line read subtracts its length.
        this.limit = 262144L
    }

    constructor(orientation: Orientation?) {
        this.orientation = orientation
        this.limit = 0L
    }

    @Throws(EOFException::class)
    fun readHeaders(): k_2 {
        val builder = Z0_2(2)
        var line: String
        while (true) {
            val src = orientation as p
            val byteCount = limit
            line = src.l(byteCount)
            limit = byteCount - line.length
            if (line.isEmpty()) {
                break
            }
            // The search starts at index 1, so a leading colon is never the separator.
            val idx = line.indexOf(':', 1)
            if (idx != -1) {
                val name = line.substring(0, idx)
                val value = line.substring(idx + 1)
                builder.a(name, value)
            } else if (line[0] == ':') {
                val subKey = line.substring(1)
                builder.a("", subKey)
            } else {
                builder.a("", line)
            }
        }
        return builder.b()
    }

    fun consumeOverscroll(state: s_2, overslop: Float): Offset? {
        val consumed = state.g
        // Here limit holds two floats packed into one Long, in the high and low 32 bits.
        limit = Offset.h(limit, Offset.g(state.c, consumed))
        val orientation = this.orientation as Orientation?
        val z = if (orientation == null) {
            Math.abs(Offset.c(limit)) >= overslop
        } else {
            Math.abs(if (orientation == Orientation.Horizontal) Offset.d(limit) else Offset.e(limit)) >= overslop
        }
        return if (z) {
            val finalOrientation = orientation
            val newOffset = if (finalOrientation == null) {
                val b = Offset.c(limit)
                val offsetX = Float.intBitsToFloat((limit shr 32).toInt()) / b
                val offsetY = Float.intBitsToFloat((limit and 0xFFFFFFFFL).toInt()) / b
                val packedX = offsetX.toRawBits().toLong()
                val packedY = offsetY.toRawBits().toLong()
                val neutralized = Offset.i(overslop, (packedX shl 32) or (packedY and 0xFFFFFFFFL))
                Offset.g(limit, neutralized)
            } else {
                // With a fixed orientation, the chosen axis moves toward zero by overslop (30
                // becomes 20, -30 becomes -20), and the other axis is kept.
                val mainAxis = Math.signum(
                    if (finalOrientation == Orientation.Horizontal) Offset.d(limit) else Offset.e(
                        limit
                    )
                )
                val neutralizedMain =
                    (if (finalOrientation == Orientation.Horizontal) Offset.d(limit) else Offset.e(
                        limit
                    )) - mainAxis * overslop
                val crossAxis =
                    if (finalOrientation == Orientation.Horizontal) Offset.e(limit) else Offset.d(
                        limit
                    )
                if (finalOrientation == Orientation.Horizontal) E3.c_2.d(
                    neutralizedMain,
                    crossAxis
                ) else E3.c_2.d(crossAxis, neutralizedMain)
            }
            Offset(newOffset)
        } else null
    }
}
