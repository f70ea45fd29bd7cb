package selection;

import align.Aligner;
import math.IntOffsets;
import popup.PositionProvider;
import units.IntBounds;
import units.IntOffsetUtil;
import units.LayoutDir;
import util.ErrorReporter;

/**
 * Positions a popup at the bounds' top-left corner, plus the source offset and the alignment
 * offset.
 */
public final class SelectionOffsetModifier implements PositionProvider {
  public final OffsetSource offsetSource;
  public final Aligner scroll;
  public long lastOffset;

  public SelectionOffsetModifier(Aligner scroll2, OffsetSource offsetSource2) {
    this.scroll = scroll2;
    this.offsetSource = offsetSource2;
    // Until a specified offset arrives, the popup stays at the bounds' top-left corner plus the
    // alignment.
    this.lastOffset = 0L;
  }

  @Override
  public final long calculatePosition(IntBounds intSize, long parentSize, LayoutDir layoutDirection, long position) {
    long effectiveOffset = this.offsetSource.offset();
    // Keep the last specified offset when the source has none.
    if (ErrorReporter.isSpecified(effectiveOffset)) {
      this.lastOffset = effectiveOffset;
    } else {
      effectiveOffset = this.lastOffset;
    }
    // The offset is rounded before it is added to the packed top-left corner.
    long offset = IntOffsetUtil.plus(IntOffsets.pack(intSize.left, intSize.top), IntOffsets.round(effectiveOffset));
    // The alignment uses a zero size for the popup.
    return IntOffsetUtil.plus(offset, this.scroll.align(position, 0L, layoutDirection));
  }
}
