/*
 * Measures every child with the same constraints and sizes the layout to the widest width and the
 * tallest height found, which may come from different children. Placement is left to a
 * PlacementBlock built with 0 and the measured list.
 */
package selection;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.List;

public final class LargestChildMeasurePolicy extends JavaMeasurePolicy {
  public static final LargestChildMeasurePolicy instance = new LargestChildMeasurePolicy();

  @Override
  public final MeasureResult measure(MeasureScope scope, List measurables, long constraints) {
    ArrayList placeables = new ArrayList(measurables.size());
    int n = measurables.size();
    Integer maxHeightValue = 0;
    for (int i = 0; i < n; i++) {
      Measurable measurable = (Measurable) measurables.get(i);
      placeables.add(ComposeCalls.measure(measurable, constraints));
    }
    Integer maxWidthValue = 0;
    int n2 = placeables.size();
    for (int i = 0; i < n2; i++) {
      Placeable placeable = (Placeable) placeables.get(i);
      maxWidthValue = Math.max(maxWidthValue.intValue(), placeable.getWidth());
    }
    // Children of 30x10 and 20x40 give 30 wide here and 40 tall below, so the layout is 30x40.
    // With no children both sizes stay 0.
    int maxWidth = maxWidthValue.intValue();
    int n3 = placeables.size();
    for (int i = 0; i < n3; i++) {
      Placeable placeable = (Placeable) placeables.get(i);
      maxHeightValue = Math.max(maxHeightValue.intValue(), placeable.getHeight());
    }
    int maxHeight = maxHeightValue.intValue();
    return scope.layout(maxWidth, maxHeight, MapsKt.emptyMap(), new PlacementBlock(0, placeables));
  }
}
