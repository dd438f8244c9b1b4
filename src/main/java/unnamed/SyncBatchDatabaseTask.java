/*
 * Request bound to syncDevice.php whose updateDatabase confirms each update in the batch payload
 * against the given database.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class SyncBatchDatabaseTask extends ReplaceDeviceDataRequest {
    public final SyncBatch batch;

    public SyncBatchDatabaseTask(Context context, SyncBatch batch) {
        super(context, "syncDevice.php");
        this.batch = batch;
    }

    @Override
    public final void updateDatabase(SQLiteDatabase db) {
        //confirm batch uploads
        for (SyncUpdate update : (ArrayList<SyncUpdate>) (ArrayList) batch.payload) {
            // Each confirm is caught separately, so one failing update is logged by name and the
            // rest are still confirmed.
            try {
                update.confirm(db);
            } catch (Exception e) {
                Log.e("SyncBatch", "confirm ".concat(update.name), e);
            }
        }
    }
}
