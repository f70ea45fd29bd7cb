package app.metrics

import androidx.compose.ui.unit.Density
import kotlin.math.floor

/**
 * How many contents rows fit into [height] pixels: a row is one line of [textSp] text (line height
 * 1.25) plus [paddingDp] of padding and [gapSp] of spacing, all times [scale].
 */
fun rowsThatFit(height: Float, density: Density, scale: Float, textSp: Float, paddingDp: Float, gapSp: Float): Int {
    val spPx = density.density * density.fontScale
    val rowPx = ((textSp * 1.25f + gapSp) * spPx + paddingDp * density.density) * scale
    return floor(height / rowPx).toInt()
}
