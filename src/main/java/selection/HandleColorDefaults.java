/*
 * Sets up the composition local for the selection handle color, with LocalDefaults.handleFactory
 * supplying the default. Under structural equality, a newly provided value that is equal to the
 * old one counts as no change.
 */
package selection;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class HandleColorDefaults {
  public static final DynamicProvidableCompositionLocal localHandleColor;

  static {
    LocalDefaults localDefaults = LocalDefaults.handleFactory;
    SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
    // The structural equality policy is passed with the factory.
    localHandleColor = new DynamicProvidableCompositionLocal(policy, localDefaults);
  }
}
