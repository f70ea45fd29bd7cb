@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package selection

import androidx.compose.runtime.DynamicProvidableCompositionLocal
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Default selection colors and the local value that provides them.
 */
object DefaultSelectionColors {
    @JvmField val defaultHandleColors: ProvidableCompositionLocal<Any?>
    @JvmField val defaultColors: SelectionColors

    init {
        val localDefaults = LocalDefaults.colorsFactory
        val emptyMarker = structuralEqualityPolicy<Any?>()
        val localValue = DynamicProvidableCompositionLocal(emptyMarker, localDefaults)
        defaultHandleColors = localValue
        val primary = Color(4282550004L)
        // The background is the primary color at 0.4 alpha.
        defaultColors = SelectionColors(primary, primary.copy(alpha = 0.4F))
    }
}
