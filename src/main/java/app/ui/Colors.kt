package app.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.theme.AccentColor
import app.theme.ColorTokens
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/** Printing ink: the dark text and shadow colour of the shelf. */
val Ink = Color(0xFF1B1A18)

/** Highlighter yellow of stamps and outlined buttons. */
val Highlight = Color(0xFFFFD23F)

/** Colour of the halftone dots behind the shelf. */
val HalftoneDot = Ink

/** Background of the reader's toast stamp. */
val ToastColor = Highlight

val HeadlineFontFamily: FontFamily = FontFamily.Serif

val LabelFontFamily: FontFamily = FontFamily.Monospace

/** Colours of the home screen texts and buttons. */
object ColorPalette {
    val text = Ink
    val accent = AccentColor
    /** The quietest ink: headings over lists and close buttons. */
    val whisper = Color(0xFF8A857C)
    @JvmField
    val defaultStyle = TextStyle(color = Ink, fontSize = 14.sp, fontFamily = FontFamily.Serif)
}

/** Colours a reader page or the shelf is drawn in. */
data class ReaderTheme(val background: Color, val text: Color, val accent: Color, val isDark: Boolean)

/** The theme around the current content: its background and whether it is dark. */
val LocalReaderTheme = staticCompositionLocalOf { ReaderTheme(ColorTokens.surface, Ink, AccentColor, false) }

/** [theme] with [accent] as its accent colour. */
fun accentTheme(accent: Color, theme: ReaderTheme): ReaderTheme = theme.copy(accent = accent)

private val feedColors = listOf(
    Color(0xFFE9C46A), Color(0xFF8AB17D), Color(0xFFE76F51), Color(0xFF9DB4C0),
    Color(0xFFF4A261), Color(0xFFB5838D), Color(0xFF2A9D8F), Color(0xFFC9ADA7),
)

/** The cover colour of the feed [id]: the same id always gets the same colour, darkened on a dark theme. */
fun feedColor(id: String, dark: Boolean): Color {
    val base = feedColors[abs(id.hashCode() % feedColors.size)]
    return if (dark) lerp(base, Color.Black, 0.45f) else base
}

/** The WCAG 2 contrast ratio of two colours, from 1 to 21. */
fun contrastRatio(a: Color, b: Color): Float {
    val la = a.luminance()
    val lb = b.luminance()
    return (max(la, lb) + 0.05f) / (min(la, lb) + 0.05f)
}

/** Ink or paper white, whichever contrasts more with [background]. */
fun readableOn(background: Color): Color {
    val paper = ColorTokens.surface
    return if (contrastRatio(Ink, background) >= contrastRatio(paper, background)) Ink else paper
}
