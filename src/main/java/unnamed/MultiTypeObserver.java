/*
 * Relays data-set notifications to a single target whose kind is chosen by type. Type 0 flags a
 * ValidityTrackingAdapter as valid or invalid and passes the notification on, and type 2 re-shows
 * or dismisses a ListPopupWindow. Other type values do nothing. The target must be of the class
 * its type expects, or the cast fails at notification time.
 */
package unnamed;

import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.appcompat.widget.ListPopupWindow;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.DirtyObservable;
import com.garbevo.takuinsharedlib.model.RoleModel;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;

import java.util.ArrayList;

public final class MultiTypeObserver extends DataSetObserver {

    public final byte type;
    public final Object target;

    public MultiTypeObserver(Object object, byte type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onChanged() {
        switch (type) {
            case 0:
                ValidityTrackingAdapter trackingAdapter = (ValidityTrackingAdapter) target;
                // The flag is set before notifying, so the adapter's own observers already see it
                // as valid.
                trackingAdapter.dataValid = true;
                trackingAdapter.notifyDataSetChanged();
                return;
            case 2:
                ListPopupWindow popup = (ListPopupWindow) target;
                // show() runs only while the popup is showing; a hidden popup is left alone.
                if (popup.isShowing()) {
                    popup.show();
                }
                return;
        }
    }

    @Override
    public void onInvalidated() {
        switch (type) {
            case 0:
                ValidityTrackingAdapter trackingAdapter = (ValidityTrackingAdapter) target;
                // Cleared before notifying, mirroring onChanged, so observers see the adapter as
                // invalid.
                trackingAdapter.dataValid = false;
                trackingAdapter.notifyDataSetInvalidated();
                return;
            case 2:
                ListPopupWindow popup = (ListPopupWindow) target;
                // Invalidated data closes the popup instead of refreshing it.
                popup.dismiss();
                return;
        }
    }
}
