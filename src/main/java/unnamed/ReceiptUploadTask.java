/*
 * Uploads one receipt: it opens the local database, builds a JSON body for the stored receipt id
 * and posts it to uploadReceipt.php. A ReceiptsUploadListener for that single id goes with the
 * request. The variant byte selects a switch branch, and both branches perform the same upload.
 */
package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.ReceiptsUploadListener;

public final class ReceiptUploadTask implements Runnable {

    public final byte variant;
    public final Context context;
    public final String receiptId;

    public ReceiptUploadTask(Context context, String receiptId, byte b) {
        variant = b;
        this.context = context;
        this.receiptId = receiptId;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                HTTPService httpService = new HTTPService(this.context);
                String id = this.receiptId;
                // try-with-resources closes the database handler once postDataToServer returns.
                // The JSON must therefore be built inside the block, while the readable database
                // is still open.
                try (TakuinDatabaseHandler dbHelper = new TakuinDatabaseHandler(this.context)) {

                    httpService.postDataToServer(null, "uploadReceipt.php",
                            httpService.createJsonReceipt(dbHelper.getReadableDatabase(), id),
                            new ReceiptsUploadListener(new String[]{id}));
                }
                return;
            default:
                HTTPService httpService2 = new HTTPService(this.context);
                String id2 = this.receiptId;
                try (TakuinDatabaseHandler dbHelper2 = new TakuinDatabaseHandler(this.context)) {
                    httpService2.postDataToServer(
                            null, "uploadReceipt.php",
                            httpService2.createJsonReceipt(dbHelper2.getReadableDatabase(), id2),
                            new ReceiptsUploadListener(new String[]{id2}));
                }
        }
    }
}
