/*
 * Saved state for a suspended awaitFirstDown call, holding the pointer scope, the resumed value
 * and the label. Resuming sets label's sign bit and re-enters awaitFirstDown with this state, true
 * and the Main pass.
 */
package selection;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerEventPass;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AwaitFirstDownContinuation extends ContinuationImpl {
  public AwaitPointerEventScope scope;
  public int label;
  public Object result;

  public AwaitFirstDownContinuation(Continuation completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return TapGestureDetectorKt.awaitFirstDown(null, true, PointerEventPass.Main, this);
  }
}
