@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package selection

import androidx.compose.foundation.text.findFollowingBreak
import androidx.compose.foundation.text.findPrecedingBreak
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange

/**
 * Finds the boundary range around an offset. Kind 0 gives the character range and any other kind
 * gives the word range.
 */
class HandleOffsetProvider(val kind: Int) : BoundaryFinder {

    override fun rangeAt(selectableEntry: SelectionInfo, index: Int): TextRange {
        val textLayout = selectableEntry.textLayout as TextLayoutResult
        when (this.kind) {
            0 -> {
                val text = textLayout.layoutInput.text.text
                // Start and end of the character at index, so a character made of several units stays
                // whole.
                val lineHeight = text.findPrecedingBreak(index)
                val nextOffset = text.findFollowingBreak(index)
                return TextRange(lineHeight, nextOffset)
            }
            else ->
                // Requires the entry's textLayout to be a TextLayoutResult, as for kind 0.
                return textLayout.getWordBoundary(index)
        }
    }

    companion object {
        @JvmField val transferOne = SrgbTransfer(1)
        @JvmField val transferTwo = SrgbTransfer(2)
        @JvmField val transferThree = SrgbTransfer(3)
        @JvmField val startOffsetProvider = HandleOffsetProvider(0)
        @JvmField val endOffsetProvider = HandleOffsetProvider(1)
        @JvmField val transferZero = SrgbTransfer(0)
    }
}
