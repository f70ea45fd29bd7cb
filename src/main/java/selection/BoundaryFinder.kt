package selection

/** Finds the text range around an index of a selectable entry, as a packed TextRange. */
fun interface BoundaryFinder {
    fun rangeAt(selectableEntry: SelectionInfo, index: Int): Long
}
