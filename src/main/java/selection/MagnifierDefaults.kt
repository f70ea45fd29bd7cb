package selection

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.geometry.Offset

object MagnifierDefaults {
    /**
     * Packed as 0.01 in both axes and used as the spring's offset setting.
     */
    val magnifierSize: Offset
    val magnifierRect: SpringSpec<Offset>
    val magnifierBounds: TwoWayConverter<Offset, AnimationVector2D>
    /**
     * A NaN pair marks a size that has not been set.
     */
    val unsetSize = AnimationVector2D(Float.NaN, Float.NaN)

    init {
        val clearKioskReference = ClearKioskReference.forward
        val clearKioskReference2 = ClearKioskReference.backward
        val converter = Float.VectorConverter
        // Built from the forward and backward references, in that order.
        magnifierBounds = TwoWayConverter(clearKioskReference, clearKioskReference2)
        magnifierSize = Offset(0.01F, 0.01F)
        magnifierRect = SpringSpec(visibilityThreshold = magnifierSize)
    }
}
