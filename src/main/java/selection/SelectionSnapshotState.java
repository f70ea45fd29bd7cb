package selection;

import continuations.ContinuationHandle;
import coroutines.ContinuationBase;
import input.InputScope;
import util.ErrorReporter;

/**
 * Saved state for a suspended awaitFirstDown call, holding the input scope and the resume label.
 */
public final class SelectionSnapshotState extends ContinuationBase {
  public InputScope selectionState;
  public int label;
  public Object lastInput;

  public SelectionSnapshotState(ContinuationHandle completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object update) {
    this.lastInput = update;
    // Sets the sign bit of label before re-entering awaitFirstDown with this state. The low bits
    // still hold the resume point.
    this.label |= Integer.MIN_VALUE;
    return ErrorReporter.awaitFirstDown(null, this);
  }
}
