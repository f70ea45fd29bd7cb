/*
 * Draws an ornamental divider as one row of three boxes across the full width: two flat rules with
 * a diamond between them. All three take their height from the same thickness, so one value sets
 * both the line weight and the diamond size.
 */
package app.ornament

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A centred divider: a square in [color] turned on its point between two rules in [secondColor]. */
@Composable
fun ChapterDivider(color: Color, secondColor: Color, thickness: Dp, modifier: Modifier) {
    // spacedBy with CenterHorizontally puts 8dp between neighbouring boxes and centres the whole
    // group in the full-width row.
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.width(48.dp).height(thickness).background(secondColor))
        // Rotating after sizing leaves the layout slot a square four thicknesses wide, and the
        // background is drawn turned within it. For example, thickness 2dp gives an 8dp slot whose
        // drawn diagonal is about 11.3dp, so the points overlap the 8dp gaps.
        Box(Modifier.size(thickness * 4).rotate(45f).background(color))
        Box(Modifier.width(48.dp).height(thickness).background(secondColor))
    }
}
