package selection;

import graphics.ColorKt;
import text.CompositionHelper;

/**
 * A pair of selection colors, a handle color and a background color, each held as a packed long.
 */
public final class SelectionColors {
  public final long handleColor;
  public final long backgroundColor;

  public SelectionColors(long handleColor2, long backgroundColor2) {
    this.handleColor = handleColor2;
    this.backgroundColor = backgroundColor2;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof SelectionColors)) {
      return false;
    }
    SelectionColors selectionColors = (SelectionColors) other;
    // Colors are compared through ColorKt.equalsValue, not with ==.
    if (!ColorKt.equalsValue(this.handleColor, selectionColors.handleColor)) {
      return false;
    }
    return ColorKt.equalsValue(this.backgroundColor, selectionColors.backgroundColor);
  }

  @Override
  public final int hashCode() {
    int seed = ColorKt.defaultHash;
    // Uses the same two fields as equals, handle color first.
    int result = Long.hashCode(this.handleColor) * 31;
    return Long.hashCode(this.backgroundColor) + result;
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("SelectionColors(selectionHandleColor=");
    // Appends the handle color followed by the separator text before the background color.
    CompositionHelper.appendColor(this.handleColor, stringBuilder, ", selectionBackgroundColor=");
    stringBuilder.append((Object) ColorKt.describe(this.backgroundColor));
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
}
