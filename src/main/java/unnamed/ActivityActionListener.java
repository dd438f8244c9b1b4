/*
 * Dialog click handler that ignores the dialog and the pressed button and acts on its kind: kind 0
 * runs the activity's save action, and any other kind calls EditActivity.callSuperOnBackPressed on
 * the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.garbevo.takuinsharedlib.activities.EditActivity;

public final class ActivityActionListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final EditActivity activity;

    public ActivityActionListener(EditActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditActivity activity;
        switch (this.kind) {
            case 0:
                activity = this.activity;
                int defaultMode = EditActivity.DEFAULT_MODE;
                // Passing saveMenuItem sends the click through the same onOptionsItemSelected path
                // that the save menu entry uses.
                activity.onOptionsItemSelected(activity.saveMenuItem);
                break;
            default:
                activity = this.activity;
                EditActivity.callSuperOnBackPressed(activity);
        }
    }
}
