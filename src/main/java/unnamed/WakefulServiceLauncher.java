/*
 * Starts a service for queued work while holding wake locks. A launch lock covers the time after
 * startService, and a run lock covers the work that follows. The started and running flags,
 * guarded by this object's monitor, decide which lock is held.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public final class WakefulServiceLauncher extends WorkEnqueuer {

    public final Context appContext;
    public final PowerManager.WakeLock launchLock;
    public final PowerManager.WakeLock runLock;
    public boolean started;
    public boolean running;

    public WakefulServiceLauncher(final Context context, final ComponentName component) {
        super(component);
        this.appContext = context.getApplicationContext();
        PowerManager pm = (PowerManager) context.getSystemService("power");
        this.launchLock = pm.newWakeLock(1, component.getClassName() + ":launch");
        // Not reference counted, so one release drops the lock however many times it was acquired.
        this.launchLock.setReferenceCounted(false);
        this.runLock = pm.newWakeLock(1, component.getClassName() + ":run");
        this.runLock.setReferenceCounted(false);
    }

    @Override
    public final void enqueue(final Intent work) {

        final Intent intent = new Intent(work);

        intent.setComponent(this.component);
        // A null result means no service was found, so no lock is taken.
        if (this.appContext.startService(intent) != null) {
            synchronized (this) {
                if (!this.started) {
                    this.started = true;
                    if (!this.running) {
                        // A timed acquire releases itself after 60 seconds if nothing releases it
                        // first.
                        this.launchLock.acquire(60000L);
                    }
                }
            }
        }
    }

    @Override
    public final void onWorkStart() {
        synchronized (this) {
            if (this.running) {
                // Returning to the launch state re-arms the launch lock only if work was started
                // and not yet ended.
                if (this.started) {
                    this.launchLock.acquire(60000L);
                }
                this.running = false;
                this.runLock.release();
            }
        }
    }

    @Override
    public final void onWorkEnd() {
        synchronized (this) {
            this.started = false;
        }
    }

    @Override
    public final void onWorkStop() {
        synchronized (this) {
            if (!this.running) {
                this.running = true;
                // Hands over from the launch lock to a run lock held for up to ten minutes.
                this.runLock.acquire(600000L);
                this.launchLock.release();
            }
        }
    }
}
