@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package selection

import androidx.compose.foundation.text.findParagraphEnd
import androidx.compose.foundation.text.findParagraphStart
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange

/**
 * Finds the boundary range around an offset. Kind 0 gives the paragraph range and any other kind
 * gives the word range.
 */
class HandleOffsetProvider(val kind: Int) : BoundaryFinder {

    override fun rangeAt(selectableEntry: SelectionInfo, index: Int): TextRange {
        val textLayout = selectableEntry.textLayout as TextLayoutResult
        when (this.kind) {
            0 -> {
                val text = textLayout.layoutInput.text.text
                // Start and end of the paragraph around index, so a paragraph separated by line breaks
                // stays whole.
                val lineHeight = text.findParagraphStart(index)
                val nextOffset = text.findParagraphEnd(index)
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
