@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package selection

import androidx.compose.runtime.composer.gapbuffer.SlotTable
import androidx.compose.ui.text.TextLayoutResult

/**
 * kind records which constructor built the object and what textLayout holds: a TextLayoutResult for kind
 * 0, a SlotTable for kind 2, nothing for kind 1.
 */
class SelectionInfo {
    val kind: Int
    var anchorStart: Int = 0
    var anchorLeft: Int = 0
    var anchorRight: Int = 0
    var textLayout: Any? = null

    constructor() {
        this.kind = 1
    }

    constructor(slotTable: SlotTable) {
        this.kind = 2
        this.textLayout = slotTable
    }

    constructor(anchorStart: Int, anchorLeft: Int, anchorRight: Int, textLayout: TextLayoutResult) {
        this.kind = 0
        this.anchorStart = anchorStart
        this.anchorLeft = anchorLeft
        this.anchorRight = anchorRight
        this.textLayout = textLayout
    }

    fun anchorAt(offset: Int): AnchorInfo {
        // Only valid for kind 0. selectableId is always 1.
        return AnchorInfo((this.textLayout as TextLayoutResult).getBidiRunDirection(offset), offset, 1L)
    }

    fun length(): Int {
        // For example, a right anchor of 9 and a left anchor of 4 give 5.
        return this.anchorRight - this.anchorLeft
    }

    fun offsetAt(anchorIndex: Int): Int {
        // Only valid for kind 2. Reads groups starting at anchorLeft.
        return (this.textLayout as SlotTable).groups[this.anchorLeft + anchorIndex]
    }

    fun selectableAt(anchorIndex: Int): Any? {
        // Only valid for kind 2. Reads slots starting at anchorRight.
        return (this.textLayout as SlotTable).slots[this.anchorRight + anchorIndex]
    }

    override fun toString(): String {
        // Kind 0 prints both anchors with their text direction. Kind 1 prints an empty string.
        when (kind) {
            0 -> {
                val txtLyt = textLayout as TextLayoutResult
                val txtLytStartIndex = anchorStart
                val txtLytEndIndex = anchorLeft
                val builder = StringBuilder("SelectionInfo(id=1, range=(")
                  .append(txtLytStartIndex).append('-').append(txtLyt.getBidiRunDirection(txtLytStartIndex))
                  .append(',')
                  .append(txtLytEndIndex).append('-').append(txtLyt.getBidiRunDirection(txtLytEndIndex))
                  .append("), prevOffset=")
                return builder.append(anchorRight).append(')').toString()
            }
            1 ->
                return ""
            else ->
                return super.toString()
        }
    }
}
