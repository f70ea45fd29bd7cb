package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import kotlin.math.max

/**
 * A halftone screen of dots [cell] apart, each [dot] of the cell wide, the screen turned by
 * [angle] of a full turn, drawn in [color] behind the content.
 */
fun Modifier.halftone(cell: Dp, dot: Float, angle: Float, color: Color): Modifier = drawBehind {
    val step = cell.toPx()
    val radius = step * dot / 2f
    // The turned screen must still cover the corners, so it spans the diagonal.
    val reach = max(size.width, size.height) * 1.5f
    rotate(angle * 360f) {
        var y = center.y - reach
        while (y < center.y + reach) {
            var x = center.x - reach
            while (x < center.x + reach) {
                drawCircle(color, radius, Offset(x, y))
                x += step
            }
            y += step
        }
    }
}

/** The panel face of a dialog in [colors], edged with a faint line of its text colour. */
fun Modifier.panelShadow(colors: AppColors): Modifier =
    background(colors.background).border(Dp.Hairline, colors.textPrimary.copy(alpha = 0.2f))

/** A border [width] wide in [color]. */
fun Modifier.tintedBorder(color: Color, width: Dp): Modifier = border(width, color)
