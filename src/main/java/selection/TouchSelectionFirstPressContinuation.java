package selection;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerEvent;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended touchSelectionFirstPress call, holding observer, event and scope references and the
 * resume label.
 */
public final class TouchSelectionFirstPressContinuation extends ContinuationImpl {
  public TextDragObserver observer;
  public int label;
  public Object result;
  public PointerEvent event;
  public AwaitPointerEventScope scope;

  public TouchSelectionFirstPressContinuation(Continuation completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the sign bit of label before re-entering touchSelectionFirstPress with this state. The low bits
    // still hold the resume point.
    this.label |= Integer.MIN_VALUE;
    return SelectionGesturesKt.touchSelectionFirstPress(null, null, null, this);
  }
}
