package selection

import androidx.compose.ui.geometry.Offset

/** Gives the current offset, or an unspecified one when there is none. */
fun interface OffsetSource {
    fun offset(): Offset
}
