package app.reader

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.ui.Ink

/** Label text of list headers. */
val LabelStyle = TextStyle(color = Ink, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
