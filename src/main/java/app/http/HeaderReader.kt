/*
 * Keeps two unrelated routines on one mutable Long field. readHeaders reads lines until a blank
 * line, charging each line against a 262144 budget, and collects them into OkHttp Headers.
 * consumeOverscroll adds each pointer movement to a running Offset stored as packed bits in that
 * field. Once the running distance along the chosen axis reaches overslop, it returns the running
 * offset minus overslop along the direction of movement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.http

import okhttp3.Headers
import okio.BufferedSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import java.io.EOFException
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.util.packFloats

/**
 * One instance serves either readHeaders (built from a BufferedSource) or consumeOverscroll (built from an
 * orientation), and each method casts orientation to its own type.
 */
class HeaderReader {
    /**
     * For readHeaders this is the byte budget left; for consumeOverscroll it is the packed running
     * Offset, starting at 0, which unpacks to (0, 0).
     */
    var limit: Long = 0L
    // the header source, or the drag orientation (null for any direction)
    val orientation: Any?

    constructor(source: BufferedSource) {
        this.orientation = source
        this.limit = 262144L
    }

    constructor(orientation: Orientation?) {
        this.orientation = orientation
        this.limit = 0L
    }

    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val builder = Headers.Builder()
        var line: String
        while (true) {
            val src = orientation as BufferedSource
            val byteCount = limit
            // readUtf8LineStrict throws EOFException if no line ending appears within byteCount
            // bytes, so a header block longer than the budget fails.
            line = src.readUtf8LineStrict(byteCount)
            // The budget shrinks by the line's character count, which leaves out the line ending.
            limit = byteCount - line.length
            if (line.isEmpty()) {
                break
            }
            // The search starts at index 1, so a leading colon is never the separator: ":path: x"
            // gives name ":path", while ":authority" falls through to the next branch and gets an
            // empty name.
            val idx = line.indexOf(':', 1)
            if (idx != -1) {
                val name = line.substring(0, idx)
                val value = line.substring(idx + 1)
                builder.addLenient(name, value)
            } else if (line[0] == ':') {
                val subKey = line.substring(1)
                builder.addLenient("", subKey)
            } else {
                // A line with no colon at all is kept as a value with an empty name.
                builder.addLenient("", line)
            }
        }
        return builder.build()
    }

    fun consumeOverscroll(change: PointerInputChange, overslop: Float): Offset? {
        val previous = change.previousPosition
        // The running total is kept even when null is returned, so later calls keep adding to it.
        limit = (Offset(limit) + (change.position - previous)).packedValue
        val orientation = this.orientation as Orientation?
        val beyondSlop = if (orientation == null) {
            Math.abs(Offset(limit).getDistance()) >= overslop
        } else {
            Math.abs(if (orientation == Orientation.Horizontal) Offset(limit).x else Offset(limit).y) >= overslop
        }
        return if (beyondSlop) {
            val newOffset = if (orientation == null) {
                val distance = Offset(limit).getDistance()
                // Dividing by the distance gives the unit direction. Example: running (30, 40) and
                // overslop 10 give distance 50, unit (0.6, 0.8), subtracted (6, 8), result (24,
                // 32).
                val offsetX = Float.fromBits((limit shr 32).toInt()) / distance
                val offsetY = Float.fromBits((limit and 0xFFFFFFFFL).toInt()) / distance
                val packedX = offsetX.toRawBits().toLong()
                val packedY = offsetY.toRawBits().toLong()
                val neutralized = (Offset((packedX shl 32) or (packedY and 0xFFFFFFFFL)) * overslop).packedValue
                (Offset(limit) - Offset(neutralized)).packedValue
            } else {
                // Example: Horizontal with running (-15, 4) and overslop 10 gives signum -1, main
                // axis -15 + 10 = -5, result (-5, 4).
                val mainAxis = Math.signum(
                    if (orientation == Orientation.Horizontal) Offset(limit).x else Offset(
                        limit
                    ).y
                )
                val neutralizedMain =
                    (if (orientation == Orientation.Horizontal) Offset(limit).x else Offset(
                        limit
                    ).y) - mainAxis * overslop
                val crossAxis =
                    if (orientation == Orientation.Horizontal) Offset(limit).y else Offset(
                        limit
                    ).x
                if (orientation == Orientation.Horizontal) packFloats(
                    neutralizedMain,
                    crossAxis
                ) else packFloats(crossAxis, neutralizedMain)
            }
            Offset(newOffset)
        } else null
    }
}
