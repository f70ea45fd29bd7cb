@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package selection

import androidx.compose.foundation.text.Handle
import androidx.compose.ui.geometry.Offset

/**
 * A value type for one selection handle. equals and hashCode use the same four fields.
 */
class SelectionHandleInfo(
    val handle: Handle,
    val position: Offset,
    val anchorType: Int,
    val visible: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SelectionHandleInfo) {
            return false
        }
        val selectionHandleInfo = other
        if (this.handle != selectionHandleInfo.handle) {
            return false
        }
        // Positions are compared through Offset.equals, not by identity.
        if (this.position != selectionHandleInfo.position) {
            return false
        }
        if (this.anchorType != selectionHandleInfo.anchorType) {
            return false
        }
        return this.visible == selectionHandleInfo.visible
    }

    override fun hashCode(): Int {
        // Mixes the same four fields that equals compares, in the same order, so equal objects hash
        // equally.
        var result = this.handle.hashCode() * 31
        result = (this.position.hashCode() + result) * 31
        result = (this.anchorType.hashCode() + result) * 31
        return this.visible.hashCode() + result
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("SelectionHandleInfo(handle=").append(this.handle).append(", position=").append(this.position.toString()).append(", anchor=")
        val anchorType = this.anchorType
        // anchorType 1, 2 and 3 print as Left, Middle and Right. Any other value prints "null".
        stringBuilder.append(if (anchorType == 1) "Left" else if (anchorType == 2) "Middle" else if (anchorType == 3) "Right" else "null")
        stringBuilder.append(", visible=").append(this.visible).append(')')
        return stringBuilder.toString()
    }
}
