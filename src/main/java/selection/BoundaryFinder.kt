package selection

import androidx.compose.ui.text.TextRange

/** Finds the text range around an index of a selectable entry. */
fun interface BoundaryFinder {
    fun rangeAt(selectableEntry: SelectionInfo, index: Int): TextRange
}
