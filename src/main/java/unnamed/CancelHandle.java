/*
 * Holds a cancellation handler guarded by this object's monitor. Setting a handler waits while
 * locked is set, swaps it in, and calls it at once if cancellation already happened.
 */
package unnamed;

public final class CancelHandle {
    public boolean cancelled;
    public CancelListener handler;
    public boolean locked;

    public final void setCancelHandler(CancelListener handler) {
        synchronized (this) {
            while (locked) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            // Setting the same handler again returns early, so this path never notifies it twice.
            if (this.handler == handler) {
                return;
            }
            this.handler = handler;
            if (!this.cancelled || handler == null) {
                return;
            }
        }
        // Already cancelled: notify the new handler outside the lock
        handler.onCancel();
    }
}
