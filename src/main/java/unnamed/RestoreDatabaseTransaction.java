package unnamed;

import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes every table array of the restored data through HTTPService.restoreTable inside the unit
 * of work. Kind 0 gets the table object itself. Kind 1 gets the whole server reply: its "status"
 * must be true and the tables are read from its "data" object, otherwise the restore fails.
 */
public final class RestoreDatabaseTransaction implements UnitOfWork.Transaction {
    public final HTTPService service;
    public final SqliteUnitOfWork unitOfWork;
    public final JSONObject data;
    public final byte kind;

    public RestoreDatabaseTransaction(HTTPService service, SqliteUnitOfWork unitOfWork, JSONObject data, byte kind) {
        this.service = service;
        this.unitOfWork = unitOfWork;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void execute() throws Exception {
        JSONObject tables = data;
        if (kind == 1) {
            if (!data.optBoolean("status")) {
                throw new IllegalStateException("Invalid status received: " + data.optString("reason"));
            }
            tables = data.getJSONObject("data");
        }
        Iterator<String> names = tables.keys();
        while (names.hasNext()) {
            String table = names.next();
            // Keys that do not hold an array are not tables and are skipped.
            JSONArray rows = tables.optJSONArray(table);
            if (rows != null) {
                service.restoreTable(table, rows, unitOfWork.database);
            }
        }
    }
}
