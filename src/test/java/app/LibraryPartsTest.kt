/*
 * Tests library parts through their public calls under Robolectric: TextSizer turning a line count
 * into constraints, the boundary finders over a TextMeasurer layout, the placeholder and
 * ellipsis-indent spans drawn on a recording canvas, window bounds and device metrics equality,
 * and PreviewWrapper rendering what PreviewHost holds. The resolver, style and measurer fields are
 * shared by the text tests, so sizes from TextSizer and from the measurer come from the same font
 * setup and can be compared. Each test builds its own objects and leaves no state behind, apart
 * from the scene it closes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.util.DisplayMetrics
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import app.text.TextLayoutUtils
import app.text.span.EllipsisIndentSpan
import app.text.span.PlaceholderSpan
import app.window.bounds.Bounds
import app.window.bounds.WindowExtensionsLevel
import device.DeviceMetrics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preview.PreviewHost
import preview.PreviewWrapper
import selection.AnchorInfo
import selection.TextBoundaryFinder
import selection.SelectionInfo
import text.TextSizer
import kotlin.math.abs
import kotlin.math.roundToInt

/** The library parts used through their public calls. */
@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val resolver = createFontFamilyResolver()
    private val style = TextStyle(fontSize = 20.sp)
    /**
     * At density 1, 20.sp is 20 px, so heights from this measurer match those TextSizer computes
     * with Density(1f).
     */
    private val measurer = TextMeasurer(resolver, Density(1f), LayoutDirection.Ltr, 8)

    @Test
    fun textSizerTurnsLinesIntoAMinimumHeight() {
        val sizer = TextSizer(LayoutDirection.Ltr, style, Density(1f), resolver)
        val threeLines = measurer.measure("A\nB\nC", style).size.height
        // The constraints go in and come out as packed longs, so they are rebuilt with
        // Constraints(...) before reading their fields.
        val c = Constraints(Constraints(0, 400, 0, 1000).value.let { sizer.measure(it, 3) })
        // Allows one pixel of difference, because the sizer and the measurer may round the
        // three-line height differently.
        assertEquals(threeLines.toFloat(), c.minHeight.toFloat(), 1f)
        assertEquals(400, c.maxWidth)
        // One line keeps the given minimum; many lines stop at the maximum height.
        assertEquals(7, Constraints(sizer.measure(Constraints(0, 400, 7, 1000).value, 1)).minHeight)
        assertEquals(30, Constraints(sizer.measure(Constraints(0, 400, 0, 30).value, 5)).minHeight)
    }

    @Test
    fun selectionRangesComeFromTheTextLayout() {
        val layout = measurer.measure("Hello world\nSecond line", style)
        val entry = SelectionInfo(0, 0, 0, layout)
        // The newline is at index 11, so index 3 lies in the paragraph 0 to 11, and index 15 lies
        // in the paragraph 12 to 23.
        assertEquals(TextRange(0, 11), TextRange(TextBoundaryFinder.paragraphFinder.rangeAt(entry, 3)))
        assertEquals(TextRange(12, 23), TextRange(TextBoundaryFinder.paragraphFinder.rangeAt(entry, 15)))
        // Index 8 falls inside "world", which spans 6 to 11.
        assertEquals(TextRange(6, 11), TextRange(TextBoundaryFinder.wordFinder.rangeAt(entry, 8)))
        assertEquals(AnchorInfo(ResolvedTextDirection.Ltr, 3, 1L), entry.anchorAt(3))
    }

    /**
     * A centred one-line layout that is ellipsized and, as on the platforms the span works around, places
     * the line by its width before the cut (Robolectric's own layout neither ellipsizes nor misplaces).
     */
    private class Ellipsized(text: CharSequence, paint: TextPaint) :
        StaticLayout(text, paint, 12, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false) {
        /**
         * Ellipsis of 30 characters from offset 3, so most of the text is cut.
         */
        override fun getEllipsisCount(line: Int) = 30
        override fun getEllipsisStart(line: Int) = 3
        /**
         * For any line wider than the 12 px box, (12 - width) / 2 is already negative, and the
         * extra 20 px pushes the line further left.
         */
        override fun getLineLeft(line: Int) = (12f - getLineWidth(line)) / 2 - 20f
    }

    @Test
    fun spansMeasureAndDrawOnACanvas() {
        val paint = TextPaint().apply { textSize = 20f }
        val placeholder = PlaceholderSpan()
        // The height is read before any measuring, which must throw.
        assertThrows(IllegalStateException::class.java) { placeholder.getHeight() }
        // Index 1 holds U+FFFC, the object replacement character that carries the placeholder
        // span.
        val text = SpannableString("A\uFFFC centered line that is far too long for its box").apply {
            setSpan(placeholder, 1, 2, 0)
            setSpan(EllipsisIndentSpan(), 0, length, 0)
        }
        val layout = Ellipsized(text, paint)
        var shift = 0f
        // Adds up every horizontal translate so the test can see how far the span moves the
        // canvas.
        val canvas = object : Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)) {
            override fun translate(dx: Float, dy: Float) { shift += dx; super.translate(dx, dy) }
        }
        layout.draw(canvas)
        // After drawing, the placeholder has been measured as zero by zero and reports the paint's
        // ascent.
        assertEquals(0, placeholder.width)
        assertEquals(0, placeholder.getHeight())
        assertEquals(paint.fontMetricsInt.ascent, placeholder.getFontMetrics().ascent)
        // The line starts left of the box, so the span moves the canvas right by that overhang.
        assertTrue(shift > 0)
        // The canvas shift must equal TextLayoutUtils' padding exactly, with a delta of 0.
        assertEquals(TextLayoutUtils.getEllipsizedLeftPadding(layout, 0, paint), shift, 0f)
    }

    @Test
    fun windowAndDeviceParts() {
        assertEquals(0, WindowExtensionsLevel.getVendorApiLevel())
        assertEquals(Bounds(1080, 2400), Bounds(1080, 2400))
        assertEquals("Bounds { [0,0,1080,2400] }", Bounds(1080, 2400).toString())
        // A negative width is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { Bounds(-1, 0) }

        val rear = DisplayMetrics().apply { widthPixels = 1080; heightPixels = 2092; density = 2.625f }
        val same = DisplayMetrics().apply { setTo(rear) }
        // Two metrics objects with the same field values are equal and have the same hash, even
        // though they are different instances.
        assertEquals(DeviceMetrics(rear), DeviceMetrics(same))
        assertEquals(DeviceMetrics(rear).hashCode(), DeviceMetrics(same).hashCode())
        // A change in density alone is enough to make them unequal.
        assertNotEquals(DeviceMetrics(rear), DeviceMetrics(DisplayMetrics().apply { setTo(rear); density = 3f }))
    }

    @Test
    fun previewWrapperRendersTheHostContent() {
        val host = PreviewHost()
        var shown = 0
        // PreviewWrapper is invoked directly with the scene's current composer and a changed mask
        // of 0.
        val scene = ImageComposeScene(50, 50) { PreviewWrapper(host, 1).invoke(currentComposer, 0) }
        try {
            scene.render()
            // The content starts as null, so the first render calls nothing.
            assertEquals(0, shown)
            // Writing the MutableState invalidates the scene, so the next render calls the new
            // lambda once.
            host.content.value = { _: Composer, _: Int -> shown++ }
            scene.render()
            assertEquals(1, shown)
        } finally {
            scene.close()
        }
    }
}
