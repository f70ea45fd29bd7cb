/*
 * Value object describing one selection handle for semantics: which handle it is, its packed
 * position, an anchor code and whether it is visible.
 */
package selection;

import androidx.compose.foundation.text.Handle;

public final class SelectionHandleInfo {
  public final Handle handle;
  public final long position;
  public final int anchorType;
  public final boolean visible;

  public SelectionHandleInfo(Handle handle, long position, int anchorType, boolean visible) {
    this.handle = handle;
    this.position = position;
    this.anchorType = anchorType;
    this.visible = visible;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof SelectionHandleInfo)) {
      return false;
    }
    SelectionHandleInfo selectionHandleInfo = (SelectionHandleInfo) other;
    // Handle values are compared by reference.
    if (this.handle != selectionHandleInfo.handle) {
      return false;
    }
    // Positions are packed longs and are compared through ComposeCalls.offsetEquals, not with ==.
    if (!ComposeCalls.offsetEquals(this.position, selectionHandleInfo.position)) {
      return false;
    }
    if (this.anchorType != selectionHandleInfo.anchorType) {
      return false;
    }
    return this.visible == selectionHandleInfo.visible;
  }

  @Override
  public final int hashCode() {
    // Each hash is added to the running total times 31. For handle, position, anchor and
    // visibility hashes h, p, a and v, the result is ((h*31 + p)*31 + a)*31 + v.
    int result = this.handle.hashCode() * 31;
    result = (Long.hashCode(this.position) + result) * 31;
    result = (Integer.hashCode(this.anchorType) + result) * 31;
    return Boolean.hashCode(this.visible) + result;
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("SelectionHandleInfo(handle=").append(this.handle).append(", position=").append(ComposeCalls.describeOffset(this.position)).append(", anchor=");
    int anchorType = this.anchorType;
    // Anchor codes 1, 2 and 3 print as Left, Middle and Right, and any other code prints as null.
    stringBuilder.append(anchorType == 1 ? "Left" : anchorType == 2 ? "Middle" : anchorType == 3 ? "Right" : "null");
    stringBuilder.append(", visible=").append(this.visible).append(')');
    return stringBuilder.toString();
  }
}
