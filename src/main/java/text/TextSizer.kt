package text

import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Measures a text style's line height once and turns a line count into height constraints. The two
 * NaN fields mean "not measured yet".
 */
class TextSizer(
    val style: LayoutDirection,
    val fontFamilyResolver: TextStyle,
    val density: Density,
    val resourceLoader: FontFamily.Resolver,
) {
    // Resolved once here with the layout direction; both sample paragraphs below are built with
    // this result.
    val fontResolver: TextStyle = resolveDefaults(fontFamilyResolver, style)
    // NaN marks the value as unmeasured, so the first measure() call builds the sample paragraphs.
    var lineHeightStep: Float = Float.NaN
    var baseLineHeight: Float = Float.NaN

    fun measure(constraints: Constraints, linesProp: Int): Constraints {
        var base = this.baseLineHeight
        var step = this.lineHeightStep
        // Measured once: the height of one sample line and the extra height each further line adds.
        if (base.isNaN() || step.isNaN()) {
            base = Paragraph(MeasureSamples.sampleLine, this.fontResolver, Constraints(), this.density, this.resourceLoader, maxLines = 1).height
            // The two-line sample minus the one-line sample gives the height each extra line adds. For
            // example, 38 - 20 = 18.
            step = Paragraph(MeasureSamples.sampleText, this.fontResolver, Constraints(), this.density, this.resourceLoader, maxLines = 2).height - base
            this.baseLineHeight = base
            this.lineHeightStep = step
        }
        val i = linesProp
        val result: Int
        // A single line takes the constraints' minimum height and never uses the measured sizes.
        if (i == 1) {
            result = constraints.minHeight
        } else {
            // For example, base 20, step 18 and 3 lines give round(2 * 18 + 20) = 56. A negative result
            // is raised to 0 and then capped at maxHeight.
            val totalHeight = Math.round(((i - 1).toFloat() * step) + base)
            result = Math.min(constraints.maxHeight, if (totalHeight >= 0) totalHeight else 0)
        }
        // Only the minimum height changes; width bounds and the maximum height pass through unchanged.
        return Constraints(constraints.minWidth, constraints.maxWidth, result, constraints.maxHeight)
    }

    companion object {
        @JvmField
        var cached: TextSizer? = null
    }
}
