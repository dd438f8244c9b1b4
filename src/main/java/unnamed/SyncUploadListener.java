/*
 * Records a finished upload in the local database. The kind picks the key, payments for 0 and tips
 * otherwise, and also picks which tables onUpload marks. Kind 0 marks payment rows by _id. Other
 * kinds mark rows in TableSqlite kinds 4 and 11 by _id and payments by their receipt column. All
 * of this goes through one database opened from the given context and closed afterwards.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.OnUploadListener;
import com.garbevo.takuinsharedlib.sqlite.PaymentSqlite;

import org.json.JSONObject;

public final class SyncUploadListener implements OnUploadListener {
    public final byte kind;
    /**
     * Passed unchanged as the selection arguments of each uploadSuccess call, filling the single ?
     * placeholder.
     */
    public final String[] ids;

    public SyncUploadListener(String[] strArr, byte b) {
        this.kind = b;
        this.ids = strArr;
    }

    private final void onPaymentsFinished() {}

    private final void onTipsFinished() {}

    @Override
    public final String getKey() {
        switch (this.kind) {
            case 0:
                return "payments";
            default:
                return "tips";
        }
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
        }
    }

    @Override
    public final void onUpload(JSONObject jSONObject, Context context) {
        byte kind = this.kind;
        String[] ids = this.ids;
        switch (kind) {
            case 0:
                try (SQLiteOpenHelper closeable = new TakuinDatabaseHandler(context)) {
                    SQLiteDatabase writableDatabase = closeable.getWritableDatabase();
                    new PaymentSqlite(writableDatabase).uploadSuccess("_id = ?", ids);
                }
                return;
            default:
                try (SQLiteOpenHelper closeable2 = new TakuinDatabaseHandler(context)) {
                    SQLiteDatabase writableDatabase2 = closeable2.getWritableDatabase();
                    new TableSqlite(writableDatabase2, (byte) 4).uploadSuccess("_id = ?", ids);
                    new PaymentSqlite(writableDatabase2).uploadSuccess("receipt = ?", ids);
                    new TableSqlite(writableDatabase2, (byte) 11).uploadSuccess("_id = ?", ids);
                }
                return;
        }
    }
}
