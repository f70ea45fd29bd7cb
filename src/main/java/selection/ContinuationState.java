package selection;

import continuations.ContinuationHandle;
import coroutines.ContinuationBase;
import input.InputEvent;
import input.InputScope;
import textfield.FieldState;
import util.ErrorReporter;

/**
 * Saved state for a suspended awaitGesture call, holding field, event and scope references and the
 * resume label.
 */
public final class ContinuationState extends ContinuationBase {
  public FieldState fontSet;
  public int label;
  public Object result;
  public InputEvent selectionTarget;
  public InputScope textState;

  public ContinuationState(ContinuationHandle completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object result2) {
    this.result = result2;
    // Sets the sign bit of label before re-entering awaitGesture with this state. The low bits
    // still hold the resume point.
    this.label |= Integer.MIN_VALUE;
    return ErrorReporter.awaitGesture(null, null, null, this);
  }
}
