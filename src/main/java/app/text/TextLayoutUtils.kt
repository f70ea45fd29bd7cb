package app.text

import android.graphics.Paint
import android.text.Layout
import kotlin.math.abs

/**
 * How far an ellipsized last line sits outside the layout, as the shift that brings it back: a
 * positive left padding for a left-to-right line that starts left of 0, a negative right padding
 * for a right-to-left line that ends past the width; 0 otherwise.
 */
object TextLayoutUtils {
    private const val ELLIPSIS = "\u2026"

    fun getEllipsizedLeftPadding(layout: Layout, lineIndex: Int, paint: Paint): Float {
        val lineLeft = layout.getLineLeft(lineIndex)
        if (layout.getEllipsisCount(lineIndex) <= 0 ||
            layout.getParagraphDirection(lineIndex) != Layout.DIR_LEFT_TO_RIGHT || lineLeft >= 0f
        ) return 0f
        val ellipsisIndex = layout.getLineStart(lineIndex) + layout.getEllipsisStart(lineIndex)
        val length = layout.getPrimaryHorizontal(ellipsisIndex) - lineLeft + paint.measureText(ELLIPSIS)
        val divide = if (layout.getParagraphAlignment(lineIndex) == Layout.Alignment.ALIGN_CENTER) 2 else 1
        return abs(lineLeft) + (layout.width - length) / divide
    }

    fun getEllipsizedRightPadding(layout: Layout, lineIndex: Int, paint: Paint): Float {
        val lineRight = layout.getLineRight(lineIndex)
        if (layout.getEllipsisCount(lineIndex) <= 0 ||
            layout.getParagraphDirection(lineIndex) != Layout.DIR_RIGHT_TO_LEFT || lineRight <= layout.width
        ) return 0f
        val ellipsisIndex = layout.getLineStart(lineIndex) + layout.getEllipsisStart(lineIndex)
        val length = lineRight - layout.getPrimaryHorizontal(ellipsisIndex) + paint.measureText(ELLIPSIS)
        val divide = if (layout.getParagraphAlignment(lineIndex) == Layout.Alignment.ALIGN_CENTER) 2 else 1
        return (layout.width - lineRight) - (layout.width - length) / divide
    }
}
