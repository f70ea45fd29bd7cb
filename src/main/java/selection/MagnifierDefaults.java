package selection;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.ui.geometry.OffsetKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FloatCompanionObject;

public abstract class MagnifierDefaults {
  /**
   * Packed as 0.01 in both axes and used as the spring's offset setting.
   */
  public static final long magnifierSize;
  public static final SpringSpec magnifierRect;
  public static final TwoWayConverter magnifierBounds;
  /**
   * A NaN pair marks a size that has not been set.
   */
  public static final AnimationVector2D unsetSize = new AnimationVector2D(Float.NaN, Float.NaN);

  static {
    ClearKioskReference clearKioskReference = ClearKioskReference.forward;
    ClearKioskReference clearKioskReference2 = ClearKioskReference.backward;
    TwoWayConverter converter = VectorConvertersKt.getVectorConverter(FloatCompanionObject.INSTANCE);
    // Built from the forward and backward references, in that order.
    magnifierBounds = VectorConvertersKt.TwoWayConverter((Function1) clearKioskReference, (Function1) clearKioskReference2);
    magnifierSize = OffsetKt.Offset(0.01F, 0.01F);
    magnifierRect = ComposeCalls.SpringSpec(magnifierSize);
  }
}
