package selection

import androidx.compose.ui.graphics.Color

/**
 * Default value factories of the selection composition locals: kind 0 gives the default
 * selection colors, kind 1 the default handle color.
 */
class LocalDefaults(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> DefaultSelectionColors.defaultColors
        else -> Color(DefaultSelectionColors.defaultColors.handleColor.toULong())
    }

    companion object {
        @JvmField val colorsFactory = LocalDefaults(0)
        @JvmField val handleFactory = LocalDefaults(1)
    }
}
