/*
 * Holds shared animation settings for offsets: a two-way converter built from the forward and
 * backward OffsetVectorConversion functions, a threshold of 0.01 on each axis, and a spring spec
 * created from that threshold.
 */
package selection;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.ui.geometry.OffsetKt;
import kotlin.jvm.functions.Function1;

public abstract class MagnifierDefaults {
  public static final long displacementThreshold;
  public static final SpringSpec magnifierSpring;
  public static final TwoWayConverter offsetConverter;
  /**
   * A NaN pair stands for an unspecified offset.
   */
  public static final AnimationVector2D unspecifiedVector = new AnimationVector2D(Float.NaN, Float.NaN);

  static {
    OffsetVectorConversion toVector = OffsetVectorConversion.forward;
    OffsetVectorConversion fromVector = OffsetVectorConversion.backward;
    // The forward function is passed first, as the offset-to-vector conversion, and the backward
    // one second.
    offsetConverter = VectorConvertersKt.TwoWayConverter((Function1) toVector, (Function1) fromVector);
    displacementThreshold = OffsetKt.Offset(0.01F, 0.01F);
    magnifierSpring = ComposeCalls.SpringSpec(displacementThreshold);
  }
}
