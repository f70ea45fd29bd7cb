package app.reader

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.ui.ColorPalette

/** Small caps-like heading over a list section. */
val EyebrowStyle = TextStyle(color = ColorPalette.whisper, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
