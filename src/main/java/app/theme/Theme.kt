package app.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontFamily
import app.ui.Ink
import kotlin.math.abs

/** The app's accent: buttons, the reader's slider and chrome highlights. */
val AccentColor = Color(0xFFD8452B)

/** Muted ink for secondary text and quieter buttons. */
val SecondaryColor = Color(0xFF5E5B55)

/** Background of the dark reader chrome. */
val DarkBackground = Color(0xFF151515)

/** Font of the reader chrome. */
val AppFontFamily: FontFamily = FontFamily.SansSerif

/** Font of body text in the kiosk. */
val BodyFontFamily: FontFamily = FontFamily.Serif

/** Font of titles in the kiosk. */
val TitleFontFamily: FontFamily = FontFamily.Serif

object AppFonts {
    val primary: FontFamily = FontFamily.Serif
}

/** Font tokens: body text and the dot-matrix display face of labels. */
object TypeTokens {
    val bodyFamily: FontFamily = FontFamily.Serif
    val displayFamily: FontFamily = FontFamily.Monospace
}

/** Fixed colour tokens that do not follow the palette. */
object ColorTokens {
    val accent = AccentColor
    val surface = Color(0xFFF3EFE6)
}

/** A content colour handed to a draw callback. */
class ContentColorValue(val color: Color)

/** Colours of the reader screen and its panels. */
class AppColors(val background: Color, val textPrimary: Color, val accent: Color)

val LocalAppColors = staticCompositionLocalOf { AppColors(ColorTokens.surface, Ink, AccentColor) }

/** Text colours of the kiosk lists. */
class ReaderColors(val primaryText: Color, val secondaryText: Color)

val LocalReaderColors = staticCompositionLocalOf { ReaderColors(Ink, SecondaryColor) }

/** The palette: two swatch colours and the colours kiosk tiles are drawn in. */
class Palette(val primary: Color, val secondary: Color, val tileColors: List<Color>)

val LocalPalette = staticCompositionLocalOf {
    Palette(
        Ink,
        ColorTokens.surface,
        listOf(
            Color(0xFFE9C46A), Color(0xFF8AB17D), Color(0xFFE76F51), Color(0xFF9DB4C0),
            Color(0xFFF4A261), Color(0xFFB5838D), Color(0xFF2A9D8F), Color(0xFFDDD5C7),
        ),
    )
}

/** Ink that reads on [background]: near-black on light colours, paper white on dark ones. */
fun contentColorOn(background: Color): Color =
    if (background.luminance() > 0.4f) Ink else ColorTokens.surface

/** The tile colour for [key]: the same key always picks the same colour of [colors]. */
fun tileColorFor(key: String, colors: List<Color>): Color = colors[abs(key.hashCode() % colors.size)]

/** A "#RRGGBB" or "#AARRGGBB" colour; [fallback] when null or not such a colour. */
fun resolveColor(color: String?, fallback: Color): Color {
    val hex = color?.removePrefix("#") ?: return fallback
    val value = hex.toLongOrNull(16) ?: return fallback
    return when (hex.length) {
        6 -> Color(0xFF000000L or value)
        8 -> Color(value)
        else -> fallback
    }
}
