package app.reader

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.theme.AccentColor

/** The bookmark star, [size] sp high, three quarters of that when [compact]. */
@Composable
fun StarRating(compact: Boolean, modifier: Modifier, size: Int) {
    val fontSize = if (compact) size * 0.75f else size.toFloat()
    Text("\u2605", modifier, style = TextStyle(color = AccentColor, fontSize = fontSize.sp))
}
