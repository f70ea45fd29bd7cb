/*
 * Draws text as bordered monospace labels in a given color: ComposableButton upper-cases its label
 * and runs a callback on tap, while LabeledText sets its text at a tilt like a stamp. Neither
 * keeps any state.
 */
package app.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** An outlined text button in [color]; a tap runs [onClick]. */
@Composable
fun ComposableButton(label: String, onClick: () -> Unit, color: Color) {
    // Modifiers apply from the outside in, so the border and the tap area both wrap the padding,
    // and a tap anywhere inside the frame counts.
    Text(
        label.uppercase(),
        Modifier
            .border(1.5.dp, color, RectangleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        style = TextStyle(color = color, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, letterSpacing = 0.08.em),
    )
}

/** [text] in [color], framed like a stamp and turned by [rotation] degrees. */
@Composable
fun LabeledText(text: String, color: Color, modifier: Modifier, rotation: Float) {
    // The caller's modifier comes first, then the rotation, so the border and text tilt together;
    // rotation changes only drawing, not the space layout reserves, so a tilted stamp can overlap
    // its neighbours.
    Text(
        text,
        modifier
            .rotate(rotation)
            .border(1.5.dp, color, RectangleShape)
            .padding(horizontal = 8.dp, vertical = 5.dp),
        style = TextStyle(color = color, fontSize = 13.sp, fontFamily = FontFamily.Monospace),
    )
}
