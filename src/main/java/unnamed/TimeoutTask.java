/*
 * Runnable for a SocketSession, with mode choosing the job. Mode 0 checks for a connect timeout;
 * any other mode sends the string 0 through the session's payload and then finishes the session.
 */
package unnamed;

public final class TimeoutTask implements Runnable {
    public final byte mode;
    public final SocketSession session;

    public TimeoutTask(SocketSession session, byte mode) {
        this.mode = mode;
        this.session = session;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        SocketSession session = this.session;
        switch (mode) {
            case 0:
                SharedHelper sharedHelper = session.helper;
                // Acts only while the session is neither connected nor cancelled, so a run after
                // success or cancellation does nothing; the listener is cast to TimeoutListener.
                if (!session.connected && !session.cancelled) {
                    if (sharedHelper.isVerbose()) {
                        sharedHelper.logError("timed out on connect", null);
                    }
                    ((TimeoutListener) session.payload.listener).onTimeout();
                    return;
                }
                return;
            default:
                SignedPayload signedPayload = session.payload;
                if (signedPayload != null) {
                    signedPayload.sendBytes("0");
                    session.finish();
                    return;
                }
                return;
        }
    }
}
