package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.garbevo.takuinsharedlib.util.ScriptEngine;

/**
 * Puts a report's data into the script engine before its template is evaluated. The connection
 * is open only for the call.
 */
public interface ReportBinder {
    void bind(ScriptEngine engine, SQLiteDatabase db) throws Exception;
}
