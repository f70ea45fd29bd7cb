package selection;

import androidx.compose.runtime.composer.gapbuffer.SlotTable;
import androidx.compose.ui.text.TextLayoutResult;

/**
 * kind records which constructor built the object and what textLayout holds: a TextLayoutResult for kind
 * 0, a SlotTable for kind 2, nothing for kind 1.
 */
public final class SelectionInfo {
  /**
   * The accessors below do not check kind, so each one must only be called on the kind whose
   * textLayout it casts to.
   */
  public final int kind;
  public int anchorStart;
  public int anchorLeft;
  public int anchorRight;
  public Object textLayout;

  public SelectionInfo() {
    this.kind = 1;
  }

  public SelectionInfo(SlotTable slotTable) {
    this.kind = 2;
    this.textLayout = slotTable;
  }

  public SelectionInfo(int anchorStart, int anchorLeft, int anchorRight, TextLayoutResult textLayout) {
    this.kind = 0;
    this.anchorStart = anchorStart;
    this.anchorLeft = anchorLeft;
    this.anchorRight = anchorRight;
    this.textLayout = textLayout;
  }

  /**
   * Needs kind 0. Reads the bidi direction at offset from the layout and always uses selectable id
   * 1.
   */
  public AnchorInfo anchorAt(int offset) {
    return new AnchorInfo(((TextLayoutResult) this.textLayout).getBidiRunDirection(offset), offset, 1L);
  }

  public int length() {
    return this.anchorRight - this.anchorLeft;
  }

  /**
   * Needs kind 2. Reads the group array at anchorLeft + anchorIndex, so anchorIndex 0 returns the
   * entry at anchorLeft.
   */
  public int offsetAt(int anchorIndex) {
    return ((SlotTable) this.textLayout).getGroups()[this.anchorLeft + anchorIndex];
  }

  /**
   * Needs kind 2. The slot lookup starts at anchorRight, so anchorRight 4 with anchorIndex 1 reads
   * slot 5.
   */
  public Object selectableAt(int anchorIndex) {
    return ComposeCalls.slots((SlotTable) this.textLayout)[this.anchorRight + anchorIndex];
  }

  @Override
  public String toString() {
    switch (kind) {
      case 0:
        TextLayoutResult layout = (TextLayoutResult) textLayout;
        int start = anchorStart;
        int end = anchorLeft;
        // For anchorStart 3, anchorLeft 8 and anchorRight 5 with left-to-right text, this prints
        // SelectionInfo(id=1, range=(3-Ltr,8-Ltr), prevOffset=5).
        StringBuilder builder = new StringBuilder("SelectionInfo(id=1, range=(")
          .append(start).append('-').append(layout.getBidiRunDirection(start))
          .append(',')
          .append(end).append('-').append(layout.getBidiRunDirection(end))
          .append("), prevOffset=");
        return builder.append(anchorRight).append(')').toString();
      case 1:
        return "";
      default:
        return super.toString();
    }
  }
}
