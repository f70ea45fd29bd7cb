package app.pager

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.theme.Palette
import app.ui.ReaderTheme

/** Text styles of the pages, each at a text [scale] in the colours of a reader theme. */
object PageTextStyles {
    /** Article text. */
    fun body(scale: Float, theme: ReaderTheme): TextStyle =
        TextStyle(color = theme.text, fontSize = (16 * scale).sp, fontFamily = FontFamily.Serif)

    /** The article number above a chapter title, in the accent colour. */
    fun chapterNumber(scale: Float, theme: ReaderTheme): TextStyle =
        TextStyle(color = theme.accent, fontSize = (13 * scale).sp, fontFamily = FontFamily.Monospace, letterSpacing = 0.12.em)

    /** A chapter title. */
    fun title(scale: Float, theme: ReaderTheme): TextStyle =
        TextStyle(color = theme.text, fontSize = (24 * scale).sp, fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold, lineHeight = 1.15.em)

    /** Author and date under a chapter title. */
    fun byline(scale: Float, theme: ReaderTheme): TextStyle =
        TextStyle(color = theme.text.copy(alpha = 0.65f), fontSize = (12 * scale).sp, fontFamily = FontFamily.Serif, fontStyle = FontStyle.Italic)
}

/** A title in a list of the reader (contents, bookmarks) at [scale]. */
fun titleStyle(scale: Float, theme: Palette): TextStyle =
    TextStyle(color = theme.primary, fontSize = (18 * scale).sp, fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold)

/** The small caption under a list title (page numbers, dates) at [scale]. */
fun captionStyle(scale: Float, theme: Palette): TextStyle =
    TextStyle(color = theme.primary.copy(alpha = 0.6f), fontSize = (12 * scale).sp, fontFamily = FontFamily.Monospace)
