package app.reader

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

/** Body text of the kiosk. */
val BodyTextStyle = TextStyle(color = InkColor, fontSize = 15.sp, fontFamily = FontFamily.Serif)
