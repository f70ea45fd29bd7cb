package app.reader

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.ui.Ink

/** Text of section notes such as the empty or loading line. */
val SectionTextStyle = TextStyle(color = Ink, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
