package selection;

import androidx.compose.foundation.text.StringHelpersKt;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextRangeKt;

/**
 * Finds the boundary range around an offset. Kind 0 gives the paragraph range and any other kind
 * gives the word range.
 */
public final class TextBoundaryFinder implements BoundaryFinder {
  public static final SrgbTransfer transferOne = new SrgbTransfer(1);
  public static final SrgbTransfer transferTwo = new SrgbTransfer(2);
  public static final SrgbTransfer transferThree = new SrgbTransfer(3);
  public static final TextBoundaryFinder paragraphFinder = new TextBoundaryFinder(0);
  public final int kind;
  public static final TextBoundaryFinder wordFinder = new TextBoundaryFinder(1);
  public static final SrgbTransfer transferZero = new SrgbTransfer(0);

  public TextBoundaryFinder(int kind) {
    this.kind = kind;
  }

  @Override
  public long rangeAt(SelectionInfo selectableEntry, int index) {
    TextLayoutResult textLayout = (TextLayoutResult) selectableEntry.textLayout;
    switch (this.kind) {
      case 0:
        String text = textLayout.getLayoutInput().getText().getText();
        // Start and end of the paragraph around index, so a paragraph between line breaks stays
        // whole.
        int paragraphStart = StringHelpersKt.findParagraphStart(text, index);
        int paragraphEnd = StringHelpersKt.findParagraphEnd(text, index);
        return TextRangeKt.TextRange(paragraphStart, paragraphEnd);
      default:
        // Requires the entry's textLayout to be a TextLayoutResult, as for kind 0.
        return ComposeCalls.wordRange(textLayout, index);
    }
  }
}
