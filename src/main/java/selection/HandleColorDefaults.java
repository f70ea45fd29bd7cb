package selection;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * A local value whose default comes from handleFactory.
 */
public abstract class HandleColorDefaults {
  public static final DynamicProvidableCompositionLocal handleColors;

  static {
    LocalDefaults localDefaults = LocalDefaults.handleFactory;
    SnapshotMutationPolicy emptyMarker = SnapshotStateKt.structuralEqualityPolicy();
    // The structural equality policy is passed with the factory.
    handleColors = new DynamicProvidableCompositionLocal(emptyMarker, localDefaults);
  }
}
