package app.reader

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

/** Base text style of the shelf's bookmark rows. */
val shelfBaseTextStyle = TextStyle(color = shelfTextColor, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
