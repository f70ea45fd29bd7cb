/*
 * Places a popup for a selection handle. It starts at the anchor's top-left corner, adds the
 * rounded offset from offsetSource, then shifts by aligning the popup's content size with
 * handleReferencePoint.
 */
package selection;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.IntOffsetKt;
import androidx.compose.ui.unit.IntRect;
import androidx.compose.ui.unit.LayoutDirection;

public final class HandlePositionProvider extends JavaPositionProvider {
  public final OffsetSource offsetSource;
  public final Alignment handleReferencePoint;
  public long lastOffset;

  public HandlePositionProvider(Alignment handleReferencePoint, OffsetSource offsetSource) {
    this.handleReferencePoint = handleReferencePoint;
    this.offsetSource = offsetSource;
    // Starts at a zero offset, so an unspecified offset arriving before any specified one puts the
    // handle at the anchor corner.
    this.lastOffset = 0L;
  }

  @Override
  public final long calculatePosition(IntRect anchorBounds, long windowSize, LayoutDirection layoutDirection, long popupContentSize) {
    long effectiveOffset = this.offsetSource.offset();
    // Keep the last specified offset when the source has none.
    if (ComposeCalls.isSpecified(effectiveOffset)) {
      this.lastOffset = effectiveOffset;
    } else {
      effectiveOffset = this.lastOffset;
    }
    long offset = ComposeCalls.plus(IntOffsetKt.IntOffset(anchorBounds.getLeft(), anchorBounds.getTop()), ComposeCalls.round(effectiveOffset));
    // The space passed to align is 0L, so the shift depends only on the content size, the
    // reference point and the layout direction.
    return ComposeCalls.plus(offset, ComposeCalls.align(this.handleReferencePoint, popupContentSize, 0L, layoutDirection));
  }
}
