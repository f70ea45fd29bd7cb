package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.text.style.ReplacementSpan
import kotlin.math.ceil

/**
 * Marks characters as not being real text, but instead just a placeholder for content that will be rendered in a
 * different fashion later.
 */
class PlaceholderSpan() : ReplacementSpan() {
    /**
     * Set only by getSize. Calling getFontMetrics before the first getSize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fontMetrics: FontMetricsInt

    /**
     * The width of the placeholder.
     */
    var width = 0
        internal set

    /**
     * The height of the placeholder.
     */
    private var height = 0

    var laidOut: Boolean = false

    /**
     * Returns the [Paint.FontMetricsInt] taken from the paint in [getSize].
     */
    fun getFontMetrics(): FontMetricsInt {
        return fontMetrics
    }

    /**
     * Returns the height of this placeholder.
     *
     * @throws IllegalStateException if the objects width/height are not yet laid out
     */
    fun getHeight(): Int {
        check(laidOut) { "PlaceholderSpan is not laid out yet." }
        return height
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        // A placeholder draws nothing.
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: FontMetricsInt?,
    ): Int {
        // Set first so the getHeight calls below pass their laidOut check instead of throwing
        // IllegalStateException.
        laidOut = true

        // Get the font metrics from paint.
        fontMetrics = paint.fontMetricsInt

        // A negative line height is rejected.
        require(getFontMetrics().descent > getFontMetrics().ascent) {
            "Invalid fontMetrics: line height can not be negative."
        }
        // ceil(0f) is 0, so width and height are always 0 and the span reports a zero advance.
        width = ceil(0f).toInt()
        height = ceil(0f).toInt()

        // For fm, apply the same properties as the fontMetrics, with the ascent made to cover the height.
        if (fm != null) {
            fm.ascent = getFontMetrics().ascent
            fm.descent = getFontMetrics().descent
            fm.leading = getFontMetrics().leading
            // Ascent is negative upward, so this makes the line reach at least height above the
            // baseline. With height 0 it only acts if ascent was positive.
            if (fm.ascent > -getHeight()) {
                fm.ascent = -getHeight()
            }
            // top and bottom are widened so they still enclose the adjusted ascent and descent.
            fm.top = kotlin.math.min(getFontMetrics().top, fm.ascent)
            fm.bottom = kotlin.math.max(getFontMetrics().bottom, fm.descent)
        }
        check(laidOut) { "PlaceholderSpan is not laid out yet." }
        return width
    }
}
