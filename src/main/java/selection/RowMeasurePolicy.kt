package selection

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * Sizes a box to its largest child. Width and height are maximized separately.
 */
class RowMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeables = ArrayList<Placeable>(measurables.size)
        val n = measurables.size
        var maxHeight: Int = 0
        for (i in 0 until n) {
            val measurable = measurables[i]
            // Every child is measured with the same incoming constraints.
            placeables.add(measurable.measure(constraints))
        }
        // Both maxima start at 0, so an empty child list gives a 0x0 layout.
        var maxWidthValue: Int = maxHeight
        val n2 = placeables.size
        for (i in 0 until n2) {
            val place = placeables[i]
            // For example, children 40x10 and 20x30 give a 40x30 layout.
            maxWidthValue = Math.max(maxWidthValue, place.width)
        }
        val maxWidth = maxWidthValue
        val n3 = placeables.size
        for (i in 0 until n3) {
            val place2 = placeables[i]
            maxHeight = Math.max(maxHeight, place2.height)
        }
        val maxHeight2 = maxHeight
        // All measured children are passed to PlacementBlock for placement.
        return this.layout(maxWidth, maxHeight2, emptyMap(), PlacementBlock(0, placeables))
    }

    companion object {
        @JvmField val instance = RowMeasurePolicy()
    }
}
