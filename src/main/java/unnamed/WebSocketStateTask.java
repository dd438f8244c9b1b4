/*
 * Reports a connection state change to the WebSocketConnection stored in owner.second. Kind 0
 * cancels the pending timeout, marks the connection opened and calls onOpened; any other kind
 * calls onClosed. Debug messages are logged only when the logger has debug enabled.
 */
package unnamed;

public final class WebSocketStateTask implements Runnable {

  public final byte kind;

  public final SignedPayload owner;

  public WebSocketStateTask(SignedPayload owner, byte kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run() {
    byte kind = this.kind;
    SignedPayload owner = this.owner;
    switch (kind) {
      case 0:
        ((WebSocketConnection) owner.second).timeoutTask.cancel(false);
        ((WebSocketConnection) owner.second).opened = true;
        if (((WebSocketConnection) owner.second).logger.isDebugEnabled()) {
          ((WebSocketConnection) owner.second).logger.debug("websocket opened", null);
        }
        ((WebSocketConnection) owner.second).onOpened();
        return;
      default:
        if (((WebSocketConnection) owner.second).logger.isDebugEnabled()) {
          ((WebSocketConnection) owner.second).logger.debug("closed", null);
        }
        ((WebSocketConnection) owner.second).onClosed();
        return;
    }
  }
}
