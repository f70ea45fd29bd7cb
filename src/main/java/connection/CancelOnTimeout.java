/*
 * Cancels a ConnectionCall when okio's watchdog reports a timeout. It sets canceled, cancels the
 * exchange's codec if an exchange exists, and quietly closes the connection's raw socket. A call
 * already marked canceled is left alone, so this work happens at most once per call.
 */
package connection;

import okhttp3.internal._UtilJvmKt;
import okio.AsyncTimeout;

import java.net.Socket;

public final class CancelOnTimeout extends AsyncTimeout {
  public final ConnectionCall call;

  public CancelOnTimeout(ConnectionCall call) {
    this.call = call;
  }

  @Override
  public final void timedOut() {
    if (!call.canceled) {
      call.canceled = true;
      ExchangeHandle exchange = call.exchange;
      if (exchange != null) {
        exchange.codec.cancel();
      }
      ConnectionHandle handle = call.connection;
      if (handle != null) {
        Socket rawSocket = handle.rawSocket;
        if (rawSocket != null) {
          _UtilJvmKt.closeQuietly(rawSocket);
        }
      }
    }
  }
}
