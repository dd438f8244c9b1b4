package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuin.app.model.ReceiptLogModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored copy of a receipt, looked up in the receipt log by its ZK. The log content is JSON
 * {"content": xml, "title": title}.
 */
public final class ReceiptLookup {
    /** The frozen receipt XML, or null when it must be rendered again. */
    public Object cachedContent;
    public Object title;
    /** True when a stored copy exists but is not the frozen one of this JIR. */
    public boolean regenerated;

    /**
     * A copy counts as frozen when the log carries the receipt's JIR and its content shows that
     * JIR, as saveReceiptLog freezes it.
     */
    public static ReceiptLookup find(SQLiteDatabase db, String jir, String zk) {
        ReceiptLookup lookup = new ReceiptLookup();
        if (zk == null) return lookup;
        ReceiptLogModel log = new TableSqlite(db, (byte) 3).getReceiptLog(zk);
        if (log == null || log.getContent() == null) return lookup;
        try {
            JSONObject json = new JSONObject(log.getContent());
            String content = json.optString("content", null);
            if (jir != null && jir.equals(log.getJir()) && content != null && content.contains(jir)) {
                lookup.cachedContent = content;
                lookup.title = json.optString("title", null);
            } else {
                lookup.regenerated = true;
            }
        } catch (JSONException e) {
            lookup.regenerated = true;
        }
        return lookup;
    }
}
