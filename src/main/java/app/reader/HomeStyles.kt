/*
 * Defines a bold serif title style in the palette's text color and a small, widely spaced
 * monospaced action style in the accent color.
 */
package app.reader

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.ui.ColorPalette

/** Text styles of the home screen's title row. */
object HomeStyles {
    val title = TextStyle(color = ColorPalette.text, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Serif, lineHeight = 1.1.em)
    /**
     * The home shelf's contact and rate links use this style.
     */
    val action = TextStyle(color = ColorPalette.accent, fontSize = 13.sp, fontFamily = FontFamily.Monospace, letterSpacing = 0.08.em)
}
