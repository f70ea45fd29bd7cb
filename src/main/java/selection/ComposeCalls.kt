@file:JvmName("ComposeCalls")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package selection

import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.composer.gapbuffer.SlotTable
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.round
import androidx.compose.ui.window.PopupPositionProvider

// Compose calls that Java cannot write (their JVM names are mangled for value-class parameters,
// or javac finds them ambiguous), under plain names for the Java files of this package.

@JvmName("colorEquals")
fun colorEquals(a: Color, b: Color): Boolean = a == b

@JvmName("describeColor")
fun describeColor(color: Color): String = color.toString()

/** The color at [alpha], as Color.copy(alpha = alpha). */
@JvmName("withAlpha")
fun withAlpha(alpha: Float, color: Color): Color = color.copy(alpha = alpha)

@JvmName("offsetEquals")
fun offsetEquals(a: Offset, b: Offset): Boolean = a == b

@JvmName("describeOffset")
fun describeOffset(offset: Offset): String = offset.toString()

@JvmName("isSpecified")
fun isSpecifiedOffset(offset: Offset): Boolean = offset.isSpecified

@JvmName("round")
fun roundOffset(offset: Offset): IntOffset = offset.round()

@JvmName("plus")
fun plusOffsets(a: IntOffset, b: IntOffset): IntOffset = a + b

@JvmName("align")
fun alignWith(alignment: Alignment, size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset =
    alignment.align(size, space, layoutDirection)

/** A spring whose visibility threshold is [visibilityThreshold]. */
@JvmName("SpringSpec")
fun offsetSpring(visibilityThreshold: Offset): SpringSpec<Offset> = SpringSpec(visibilityThreshold = visibilityThreshold)

@JvmName("wordRange")
fun wordRange(layout: TextLayoutResult, offset: Int): TextRange = layout.getWordBoundary(offset)

@JvmName("measure")
fun measureWith(measurable: Measurable, constraints: Constraints): Placeable = measurable.measure(constraints)

fun slots(table: SlotTable): Array<Any?> = table.slots

/** A MeasurePolicy that Java can extend: it overrides measure with the constraints as a packed long. */
abstract class JavaMeasurePolicy : MeasurePolicy {
    final override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        measure(this, measurables, constraints.value)

    abstract fun measure(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult
}

/** A PopupPositionProvider that Java can extend: sizes and the result are packed longs. */
abstract class JavaPositionProvider : PopupPositionProvider {
    final override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset =
        IntOffset(calculatePosition(anchorBounds, windowSize.packedValue, layoutDirection, popupContentSize.packedValue))

    abstract fun calculatePosition(anchorBounds: IntRect, windowSize: Long, layoutDirection: LayoutDirection, popupContentSize: Long): Long
}
