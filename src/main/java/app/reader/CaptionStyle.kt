package app.reader

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.ui.Ink

/** Caption text under a placeholder. */
val captionStyle = TextStyle(color = Ink, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
