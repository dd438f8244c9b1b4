package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.model.ReceiptLogModel;

import org.json.JSONObject;

/**
 * What the receipt log holds for a reprint. xml is the frozen ticket, the "content" of the log's
 * {"content", "title"} snapshot, when it carries the receipt's JIR. pending means the log row has
 * no snapshot yet; regenerated means the snapshot does not carry the receipt's JIR. Without a log
 * row nothing is set.
 */
public final class ReprintState {
    public Object xml;
    public boolean pending;
    public boolean regenerated;

    public static ReprintState load(SQLiteDatabase db, String jir, String zk) {
        ReprintState state = new ReprintState();
        ReceiptLogModel log = new TableSqlite(db, (byte) 3).getReceiptLog(zk);
        if (log == null) {
            return state;
        }
        String content = log.getContent();
        String snapshot = null;
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                snapshot = json.has("content") ? json.getString("content") : null;
            } catch (Exception e) {
                // Not a frozen snapshot, e.g. the request logged before fiscalization.
                snapshot = null;
            }
        }
        if (snapshot == null || snapshot.isEmpty()) {
            state.pending = true;
        } else if (jir != null && !jir.isEmpty() && !snapshot.contains(jir)) {
            state.regenerated = true;
        } else {
            state.xml = snapshot;
        }
        return state;
    }
}
