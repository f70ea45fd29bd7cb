package selection;

import textfield.CharOffsets;
import textmodel.TextLayout;
import textutil.RangeUtil;

/**
 * Finds the boundary range around an offset. Kind 0 gives the character range and any other kind
 * gives the word range.
 */
public final class HandleOffsetProvider implements BoundaryFinder {
  public static final SrgbTransfer transferOne = new SrgbTransfer(1);
  public static final SrgbTransfer transferTwo = new SrgbTransfer(2);
  public static final SrgbTransfer transferThree = new SrgbTransfer(3);
  public static final HandleOffsetProvider startOffsetProvider = new HandleOffsetProvider(0);
  public final int kind;
  public static final HandleOffsetProvider endOffsetProvider = new HandleOffsetProvider(1);
  public static final SrgbTransfer transferZero = new SrgbTransfer(0);

  public HandleOffsetProvider(int kind) {
    this.kind = kind;
  }

  @Override
  public long rangeAt(SelectionInfo selectableEntry, int index) {
    TextLayout textLayout = (TextLayout) selectableEntry.textLayout;
    switch (this.kind) {
      case 0:
        String text = textLayout.input.source.text;
        // Start and end of the character at index, so a character made of several units stays
        // whole.
        int lineHeight = CharOffsets.startOfChar(text, index);
        int nextOffset = CharOffsets.endOfChar(text, index);
        return RangeUtil.pack(lineHeight, nextOffset);
      default:
        // Requires the entry's textLayout to be a TextLayout, as for kind 0.
        return textLayout.wordRange(index);
    }
  }
}
