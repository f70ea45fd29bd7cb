package selection

import androidx.compose.ui.layout.Placeable

/**
 * Places measured children; kind 0 places each of them at the top-left corner (0, 0).
 */
class PlacementBlock(val kind: Int, val placeables: List<Placeable>) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            for (placeable in placeables) placeable.place(0, 0)
        }
    }
}
