package app.typography

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/** Body text at [scale] in the text colour of [colors]. */
fun bodyStyle(scale: Float, colors: AppColors): TextStyle =
    TextStyle(color = colors.textPrimary, fontSize = (16 * scale).sp, fontFamily = FontFamily.Serif, lineHeight = 1.4.em)

/** A bold serif title at [scale] in [color]. */
fun titleStyle(scale: Float, color: Color): TextStyle =
    TextStyle(color = color, fontSize = (22 * scale).sp, fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold, lineHeight = 1.2.em)
