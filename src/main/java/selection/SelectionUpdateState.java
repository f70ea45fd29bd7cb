package selection;

import continuations.ContinuationHandle;
import coroutines.ContinuationBase;
import gestures.DragTracker;
import input.InputScope;
import util.ErrorReporter;

/**
 * Saved state for a suspended awaitDrag call, holding the input scope, the drag tracker and the
 * resume label.
 */
public final class SelectionUpdateState extends ContinuationBase {
  public InputScope stateHolder;
  public DragTracker layoutState;
  public Object lastValue;
  public int label;

  public SelectionUpdateState(ContinuationHandle completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object source) {
    this.lastValue = source;
    // Sets the sign bit of label before re-entering awaitDrag with this state. The low bits still
    // hold the resume point.
    this.label |= Integer.MIN_VALUE;
    return ErrorReporter.awaitDrag(null, null, null, null, this);
  }
}
