package connection;

import codecs.StreamCodec;
import common.IoUtil;
import timeouts.TimeoutWatcher;

import java.net.Socket;

/**
 * When the timeout fires, cancels the call: stops the exchange codec, then closes the raw socket.
 */
public final class CancelOnClose extends TimeoutWatcher {
  public final ConnectionCall connection;

  public CancelOnClose(ConnectionCall connection2) {
    this.connection = connection2;
  }

  @Override
  public final void onTimeout() {
    ConnectionCall call = this.connection;
    // The canceled flag makes later timeouts do nothing, so cancel and close run at most once.
    if (!call.canceled) {
      call.canceled = true;
      ExchangeHandle exchange = call.exchange;
      if (exchange != null) {
        ((StreamCodec) exchange.codec).cancel();
      }
      ConnectionHandle handle = call.connection;
      if (handle != null) {
        Socket rawSocket = handle.rawSocket;
        if (rawSocket != null) {
          // Closing the socket also ends any read or write blocked on it.
          IoUtil.closeQuietly(rawSocket);
        }
      }
    }
  }
}
