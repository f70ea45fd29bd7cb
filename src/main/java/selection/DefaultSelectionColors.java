/*
 * Sets up the composition local for selection colors, with LocalDefaults.colorsFactory supplying
 * its default and structural equality deciding what counts as a change. The default
 * SelectionColors uses one fixed color for handles and the same color at 0.4 alpha for the
 * background.
 */
package selection;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.ColorKt;

public abstract class DefaultSelectionColors {
  public static final DynamicProvidableCompositionLocal localSelectionColors;
  public static final SelectionColors defaultColors;

  static {
    LocalDefaults localDefaults = LocalDefaults.colorsFactory;
    SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
    localSelectionColors = new DynamicProvidableCompositionLocal(policy, localDefaults);
    long primary = ColorKt.Color(4282550004L);
    defaultColors = new SelectionColors(primary, ComposeCalls.withAlpha(0.4F, primary));
  }
}
