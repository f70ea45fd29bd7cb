package selection;

import graphics.Color;
import graphics.ColorKt;
import runtime.EmptyMarker;
import runtime.LocalValue;

/**
 * Default selection colors and the local value that provides them.
 */
public abstract class DefaultSelectionColors {
  public static final LocalValue defaultHandleColors;
  public static final SelectionColors defaultColors;

  static {
    LocalDefaults localDefaults = LocalDefaults.colorsFactory;
    EmptyMarker emptyMarker = EmptyMarker.shared;
    LocalValue localValue = new LocalValue(emptyMarker, localDefaults);
    defaultHandleColors = localValue;
    long primary = Color.fromArgb(4282550004L);
    // The background is the primary color at 0.4 alpha.
    defaultColors = new SelectionColors(primary, ColorKt.withAlpha(0.4F, primary));
  }
}
