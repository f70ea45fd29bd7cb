package selection

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified

/**
 * The two conversions of the magnifier's offset converter: kind 0 turns an offset into a vector
 * (an unspecified offset becomes [MagnifierDefaults.unspecifiedVector]), kind 1 turns a vector back into
 * an offset.
 */
class OffsetVectorConversion(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as Offset).let {
            if (it.isSpecified) AnimationVector2D(it.x, it.y) else MagnifierDefaults.unspecifiedVector
        }
        else -> (value as AnimationVector2D).let { Offset(it.v1, it.v2) }
    }

    companion object {
        @JvmField val forward = OffsetVectorConversion(0)
        @JvmField val backward = OffsetVectorConversion(1)
    }
}
