/*
 * Two small ink-coloured text composables for dialogs and toasts: DialogMessage sets a serif
 * message, and ToastMessage stamps a bold monospace label on coloured paper inside an ink frame.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import app.ui.Ink

/** The message text of a dialog. */
@Composable
fun DialogMessage(text: String) {
    // A line height of 1.35 em scales with the font, so each 15 sp line takes about 20.25 sp.
    Text(text, style = TextStyle(color = Ink, fontSize = 15.sp, fontFamily = FontFamily.Serif, lineHeight = 1.35.em))
}

/** A short message stamped on [color] paper, turned by [rotation] degrees. */
@Composable
fun ToastMessage(text: String, color: Color, modifier: Modifier, rotation: Float) {
    // Rotate comes first, so the paper, frame and padding all turn with the text. Padding comes
    // after the border, so the space sits inside the ink frame.
    Text(
        text,
        modifier
            .rotate(rotation)
            .background(color, RectangleShape)
            .border(2.dp, Ink, RectangleShape)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        style = TextStyle(color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace),
    )
}
