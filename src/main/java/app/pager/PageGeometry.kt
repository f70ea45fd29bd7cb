package app.pager

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The size of one page column ([width] × [height]) on a screen of [screenWidth] × [screenHeight]:
 * a running head of [headerHeight] at the top, the text starting at [marginTop], and the text
 * scaled by [textScale] with the column width.
 */
data class PageGeometry(
    val width: Dp,
    val height: Dp,
    val screenWidth: Dp,
    val screenHeight: Dp,
) {
    /** Text size factor: 1 for a 380 dp column, kept between 0.85 and 1.3. */
    val textScale: Float get() = (width.value / 380f).coerceIn(0.85f, 1.3f)

    /** Height of the running head (source and page number) above the text. */
    val headerHeight: Dp get() = 30.dp * textScale

    /** Top of the text: below the running head, plus 3.5% of the page height. */
    val marginTop: Dp get() = headerHeight + height * 0.035f
}
