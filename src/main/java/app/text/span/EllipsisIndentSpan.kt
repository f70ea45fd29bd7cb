package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.text.TextLayoutUtils

/**
 * A [LeadingMarginSpan] that shifts the canvas of an ellipsized last line by that line's left and right
 * ellipsis padding.
 */
class EllipsisIndentSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int {
        // Takes no space; the shift is done by moving the canvas in drawLeadingMargin.
        return 0
    }

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        if(layout==null) return
        if(paint==null) return
        val startLine = layout.getLineForOffset(start)
        // Only the layout's last line is shifted, and only when it is ellipsized. Every other line
        // draws unmoved.
        if(startLine != layout.lineCount - 1) return
        if(layout.getEllipsisCount(startLine) <= 0) return
        // Line is last and ellipsized
        // Now calculate how much space we have
        val leftPadding = TextLayoutUtils.getEllipsizedLeftPadding(layout, startLine, paint)
        val rightPadding = TextLayoutUtils.getEllipsizedRightPadding(layout, startLine, paint)
        val shift = rightPadding+leftPadding
        if(shift==0f) return
        // The canvas is translated without save or restore, so the shift by both paddings stays in
        // effect for whatever is drawn on it afterwards.
        canvas!!.translate(shift, 0f)
    }

}
