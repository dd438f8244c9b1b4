package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuinsharedlib.interfaces.IReceiptInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Picks the unsigned receipts to send for signing when the device comes back online.
 */
public final class ReceiptSigner {

    private ReceiptSigner() {
    }

    /**
     * Ids of the given receipts, in their order, leaving out those with an uncleared fiscal
     * failure; they wait until the user clears the failure. now is the time of the pass.
     */
    public static List<String> prepareReceipts(SQLiteDatabase database, List<IReceiptInfo> receipts, Date now) {
        HashSet<String> failed = new FailureStore(database, (byte) 0).getUnclearedIds();
        List<String> ids = new ArrayList<>();
        for (IReceiptInfo receipt : receipts) {
            String id = receipt.getReceiptID();
            if (!failed.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }
}
