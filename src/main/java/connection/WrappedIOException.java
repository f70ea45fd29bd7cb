package connection;

import java.io.IOException;

/**
 * Carries an IOException as an unchecked exception. pendingCause starts equal to cause.
 */
public final class WrappedIOException extends RuntimeException {
  public final IOException cause;
  public IOException pendingCause;

  public WrappedIOException(IOException cause2) {
    super(cause2);
    this.cause = cause2;
    this.pendingCause = cause2;
  }
}
