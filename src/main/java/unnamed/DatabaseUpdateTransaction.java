package unnamed;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.interfaces.UnitOfWork;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes every table array of the received data through HTTPService.updateTable inside the unit
 * of work. When units, taxes or tax categories were received, notice[0] gets the matching
 * message; the last such table wins. A "fiskalization" resource is applied to the preferences.
 */
public final class DatabaseUpdateTransaction implements UnitOfWork.Transaction {
    public final HTTPService service;
    public final SqliteUnitOfWork unitOfWork;
    public final JSONObject data;
    public final UserPreferences preferences;
    public final String[] notice;

    /**
     * Only kind 0 is used.
     */
    public DatabaseUpdateTransaction(HTTPService service, SqliteUnitOfWork unitOfWork, JSONObject data,
                                     UserPreferences preferences, String[] notice, byte kind) {
        this.service = service;
        this.unitOfWork = unitOfWork;
        this.data = data;
        this.preferences = preferences;
        this.notice = notice;
    }

    @Override
    public void execute() throws Exception {
        Iterator<String> tables = data.keys();
        while (tables.hasNext()) {
            String table = tables.next();
            // Keys that do not hold an array are not tables and are skipped.
            JSONArray rows = data.optJSONArray(table);
            if (rows == null) {
                continue;
            }
            service.updateTable(table, rows, unitOfWork.database);
            switch (table) {
                case "units":
                    notice[0] = service.context.getString(R.string.units_updated);
                    break;
                case "taxes":
                    notice[0] = service.context.getString(R.string.taxes_updated);
                    break;
                case "taxcategories":
                    notice[0] = service.context.getString(R.string.tax_categories_updated);
                    break;
                case "resources":
                    // A received "fiskalization" resource also updates the fiscalization settings,
                    // as after a restore.
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject resource = rows.getJSONObject(i);
                        if ("fiskalization".equals(resource.optString("name"))) {
                            HTTPService.applySettingsJson(preferences, new JSONObject(resource.getString("content")));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
