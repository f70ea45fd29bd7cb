package selection

import androidx.compose.ui.graphics.Color

/**
 * A pair of selection colors, a handle color and a background color, each held as a packed long.
 */
class SelectionColors(
    val handleColor: Color,
    val backgroundColor: Color,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectionColors) {
            return false
        }
        val selectionColors = other
        // Colors are compared through Color.equals, not by identity.
        if (this.handleColor != selectionColors.handleColor) {
            return false
        }
        return this.backgroundColor == selectionColors.backgroundColor
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, handle color first.
        val result = this.handleColor.hashCode() * 31
        return this.backgroundColor.hashCode() + result
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("SelectionColors(selectionHandleColor=")
        // Appends the handle color followed by the separator text before the background color.
        stringBuilder.append(this.handleColor.toString()).append(", selectionBackgroundColor=")
        stringBuilder.append(this.backgroundColor.toString())
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
