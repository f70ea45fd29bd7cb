package selection;

import collections.ReaderSettings;
import measure.CrossAxisAlignment;
import measure.MeasurableItem;
import measure.MeasureContext;
import measure.MeasureOutcome;
import measure.PlacedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizes a box to its largest child. Width and height are maximized separately.
 */
public final class RowMeasurePolicy implements CrossAxisAlignment {
  public static final RowMeasurePolicy instance = new RowMeasurePolicy();

  @Override
  public final MeasureOutcome measure(MeasureContext $this$measure, List measurables, long constraints) {
    ArrayList placeables = new ArrayList(measurables.size());
    int n = measurables.size();
    Integer maxHeight = 0;
    for (int i = 0; i < n; i++) {
      MeasurableItem measurable = (MeasurableItem) measurables.get(i);
      // Every child is measured with the same incoming constraints.
      placeables.add(measurable.measure(constraints));
    }
    // Both maxima start at 0, so an empty child list gives a 0x0 layout.
    Integer maxWidthValue = maxHeight;
    int n2 = placeables.size();
    for (int i = 0; i < n2; i++) {
      PlacedItem place = (PlacedItem) placeables.get(i);
      // For example, children 40x10 and 20x30 give a 40x30 layout.
      maxWidthValue = Math.max(maxWidthValue.intValue(), place.width);
    }
    int maxWidth = maxWidthValue.intValue();
    int n3 = placeables.size();
    for (int i = 0; i < n3; i++) {
      PlacedItem place2 = (PlacedItem) placeables.get(i);
      maxHeight = Math.max(maxHeight.intValue(), place2.height);
    }
    int maxHeight2 = maxHeight.intValue();
    // All measured children are passed to PlacementBlock for placement.
    return $this$measure.layout(maxWidth, maxHeight2, ReaderSettings.empty, new PlacementBlock(0, placeables));
  }
}
