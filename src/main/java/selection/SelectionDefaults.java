/*
 * Reuses the handle size of 25 as the touch size. The semantics key merges by keeping the parent
 * value unless it is null.
 */
package selection;

import androidx.compose.ui.semantics.SemanticsPropertyKey;

public abstract class SelectionDefaults {
  public static final float handleSize = 25.0F;
  public static final float handleTouchSize;
  public static final SemanticsPropertyKey<SelectionHandleInfo> handleInfoKey;

  static {
    handleTouchSize = handleSize;
    handleInfoKey = new SemanticsPropertyKey<>("SelectionHandleInfo", (parent, child) -> parent != null ? parent : child);
  }
}
