package selection;

import animation.Converters;
import animation.FloatPair;
import animation.SpringConfig;
import geometry.Offset;
import support.ConverterPair;
import util.ErrorReporter;

public abstract class MagnifierDefaults {
  /**
   * Packed as 0.01 in both axes and used as the spring's offset setting.
   */
  public static final long magnifierSize;
  public static final SpringConfig magnifierRect;
  public static final ConverterPair magnifierBounds;
  /**
   * A NaN pair marks a size that has not been set.
   */
  public static final FloatPair unsetSize = new FloatPair(Float.NaN, Float.NaN);

  static {
    ClearKioskReference clearKioskReference = ClearKioskReference.forward;
    ClearKioskReference clearKioskReference2 = ClearKioskReference.backward;
    ConverterPair converter = Converters.floatConverter;
    // Built from the forward and backward references, in that order.
    magnifierBounds = new ConverterPair(clearKioskReference, clearKioskReference2);
    magnifierSize = ErrorReporter.packOffset(0.01F, 0.01F);
    magnifierRect = new SpringConfig(new Offset(magnifierSize));
  }
}
