package selection;

import runtime.EmptyMarker;
import runtime.LocalValue;

/**
 * A local value whose default comes from handleFactory.
 */
public abstract class HandleColorDefaults {
  public static final LocalValue handleColors;

  static {
    LocalDefaults localDefaults = LocalDefaults.handleFactory;
    EmptyMarker emptyMarker = EmptyMarker.shared;
    // EmptyMarker.shared is passed with the factory.
    handleColors = new LocalValue(emptyMarker, localDefaults);
  }
}
