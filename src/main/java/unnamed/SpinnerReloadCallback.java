/*
 * Reloads one spinner on a ProductEditFragment after a launched activity returns. Kind 0 refills
 * the category spinner, kind 1 the tax spinner, and any other kind the unit spinner. Each reads
 * from a TableSqlite of a different table kind through a fresh TakuinDatabaseHandler. Each branch
 * acts only on result code -1 (Activity.RESULT_OK), so a cancelled result leaves the spinner's
 * adapter untouched.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;

import java.util.ArrayList;

public final class SpinnerReloadCallback implements ActivityResultCallback {

    public final byte kind;

    /**
     * Supplies the activity used as database and adapter context, and the three spinners whose
     * adapters get replaced.
     */
    public final ProductEditFragment owner;

    public SpinnerReloadCallback(ProductEditFragment owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object obj) {
        byte kind = this.kind;
        ProductEditFragment owner = this.owner;
        ActivityResult activityResult = (ActivityResult) obj;
        switch (kind) {
            case 0:
                if (activityResult.getResultCode() == -1) {
                    // Try-with-resources closes the helper once the rows are loaded into the new
                    // adapter, even if loading throws.
                    try (SQLiteOpenHelper closeable = new TakuinDatabaseHandler(owner.activity)) {
                        SQLiteDatabase writableDatabase = closeable.getWritableDatabase();
                        ArrayList all = new TableSqlite(writableDatabase, (byte) 2).getAll();
                        owner.categorySpinner.setAdapter(new CategorySpinnerAdapter(owner.activity, R.layout.spinner_image_row, all));
                    }
                }
                return;
            case 1:
                if (activityResult.getResultCode() == -1) {
                    try (SQLiteOpenHelper closeable2 = new TakuinDatabaseHandler(owner.activity)) {
                        SQLiteDatabase writableDatabase2 = closeable2.getWritableDatabase();
                        ArrayList all2 = new TableSqlite(writableDatabase2, (byte) 6).getAll();
                        owner.taxSpinner.setAdapter(new TaxCategoryListAdapter(owner.activity, R.layout.tax_spinner_row, all2));
                    }
                }
                return;
            default:
                if (activityResult.getResultCode() == -1) {
                    try (SQLiteOpenHelper closeable3 = new TakuinDatabaseHandler(owner.activity)) {
                        SQLiteDatabase writableDatabase3 = closeable3.getWritableDatabase();
                        ArrayList all3 = new TableSqlite(writableDatabase3, (byte) 12).getAll();
                        owner.unitSpinner.setAdapter(new UnitSpinnerAdapter(owner.activity, R.layout.spinner_image_row, all3));
                    }
                }
                return;
        }
    }
}
