/*
 * Value pair of two packed color longs, one for selection handles and one for the selection
 * background. They are compared through ComposeCalls.colorEquals and printed with
 * ComposeCalls.describeColor.
 */
package selection;

public final class SelectionColors {
  public final long handleColor;
  public final long backgroundColor;

  public SelectionColors(long handleColor, long backgroundColor) {
    this.handleColor = handleColor;
    this.backgroundColor = backgroundColor;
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
    // Colors are compared through ComposeCalls.colorEquals, not with ==.
    if (!ComposeCalls.colorEquals(this.handleColor, selectionColors.handleColor)) {
      return false;
    }
    return ComposeCalls.colorEquals(this.backgroundColor, selectionColors.backgroundColor);
  }

  @Override
  public final int hashCode() {
    // Hashes the raw long bits as handle hash * 31 + background hash, so swapping the two colors
    // generally gives a different hash.
    int result = Long.hashCode(this.handleColor) * 31;
    return Long.hashCode(this.backgroundColor) + result;
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("SelectionColors(selectionHandleColor=");
    // The printed labels, selectionHandleColor and selectionBackgroundColor, differ from the field
    // names.
    stringBuilder.append(ComposeCalls.describeColor(this.handleColor)).append(", selectionBackgroundColor=");
    stringBuilder.append(ComposeCalls.describeColor(this.backgroundColor));
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
}
