/*
 * Value object for one end of a selection: the text direction at the anchor, the character offset
 * and the selectable id, with field-by-field equality.
 */
package selection;

import androidx.compose.ui.text.style.ResolvedTextDirection;

public final class AnchorInfo {
  public final ResolvedTextDirection direction;
  public final int offset;
  public final long selectableId;

  public AnchorInfo(ResolvedTextDirection direction, int offset, long selectableId) {
    this.direction = direction;
    this.offset = offset;
    this.selectableId = selectableId;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AnchorInfo)) {
      return false;
    }
    AnchorInfo anchorInfo = (AnchorInfo) other;
    if (this.direction != anchorInfo.direction) {
      return false;
    }
    if (this.offset != anchorInfo.offset) {
      return false;
    }
    return this.selectableId == anchorInfo.selectableId;
  }

  @Override
  public final int hashCode() {
    // Folds the fields with 31 as (direction hash * 31 + offset) * 31 + the id's hash. Offset 2
    // and id 1 therefore give the direction hash * 961 + 63.
    int result = this.direction.hashCode() * 31;
    int mixed = (Integer.hashCode(this.offset) + result) * 31;
    return Long.hashCode(this.selectableId) + mixed;
  }

  @Override
  public final String toString() {
    return "AnchorInfo(direction=" + this.direction + ", offset=" + this.offset + ", selectableId=" + this.selectableId + ')';
  }
}
