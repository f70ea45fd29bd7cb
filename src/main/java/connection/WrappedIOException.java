/*
 * Carries an IOException through unchecked code. cause stays fixed, while pendingCause starts
 * equal to it and can be reassigned.
 */
package connection;

import java.io.IOException;

public final class WrappedIOException extends RuntimeException {
  public final IOException cause;
  public IOException pendingCause;

  public WrappedIOException(IOException cause) {
    super(cause);
    this.cause = cause;
    this.pendingCause = cause;
  }
}
