package unnamed;

import android.view.View;

import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.db.PermissionRow;

/**
 * One radio button of a permission row: kind 0 grants read, 1 grants edit, any other kind takes
 * the access away. The row is changed in place and the role screen is marked unsaved.
 */
public final class PermissionClickListener implements View.OnClickListener {
    public final PermissionRow permission;
    public final EditActivity activity;
    public final byte kind;

    public PermissionClickListener(PermissionRow permission, EditActivity activity, byte kind) {
        this.permission = permission;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                permission.available = true;
                permission.edit = false;
                break;
            case 1:
                permission.available = true;
                permission.edit = true;
                break;
            default:
                permission.available = false;
                permission.edit = false;
                break;
        }
        activity.updateSaveState(true);
    }
}
