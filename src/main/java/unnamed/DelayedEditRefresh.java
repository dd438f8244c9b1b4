package unnamed;

import com.garbevo.takuinsharedlib.activities.EditActivity;

/**
 * Posted 250 ms after an edit screen refills its fields. Kind 0 follows a reload and clears the
 * dirty state the refill raised; kind 1 follows a recreation with a pending save and shows the
 * save state again once the form is built.
 */
public final class DelayedEditRefresh implements Runnable {

    public final EditActivity activity;
    public final byte kind;

    public DelayedEditRefresh(EditActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        EditActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.updateSaveState(false);
                return;
            default:
                // Only a request still pending is acted on.
                if (activity.reloadPending) {
                    activity.reloadPending = false;
                    activity.updateSaveState(true);
                }
                return;
        }
    }
}
