package selection;

import androidx.compose.foundation.text.selection.MouseSelectionObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended mouseSelection call, holding the input scope, the selection observer and the
 * resume label.
 */
public final class MouseSelectionContinuation extends ContinuationImpl {
  public AwaitPointerEventScope scope;
  public MouseSelectionObserver observer;
  public Object result;
  public int label;

  public MouseSelectionContinuation(Continuation completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the sign bit of label before re-entering mouseSelection with this state. The low bits still
    // hold the resume point.
    this.label |= Integer.MIN_VALUE;
    return SelectionGesturesKt.mouseSelection(null, null, null, null, this);
  }
}
