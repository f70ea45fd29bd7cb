package selection

import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.round
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions a popup at the bounds' top-left corner, plus the source offset and the alignment
 * offset.
 */
class SelectionOffsetModifier(val scroll: Alignment, val offsetSource: OffsetSource) : PopupPositionProvider {
    // Until a specified offset arrives, the popup stays at the bounds' top-left corner plus the
    // alignment.
    var lastOffset: Offset = Offset.Zero

    override fun calculatePosition(intSize: IntRect, parentSize: IntSize, layoutDirection: LayoutDirection, position: IntSize): IntOffset {
        var effectiveOffset = this.offsetSource.offset()
        // Keep the last specified offset when the source has none.
        if (effectiveOffset.isSpecified) {
            this.lastOffset = effectiveOffset
        } else {
            effectiveOffset = this.lastOffset
        }
        // The offset is rounded before it is added to the packed top-left corner.
        val offset = IntOffset(intSize.left, intSize.top) + effectiveOffset.round()
        // The alignment uses a zero size for the popup.
        return offset + this.scroll.align(position, IntSize.Zero, layoutDirection)
    }
}
