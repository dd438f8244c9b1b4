package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's database helper, the type the shared library code opens and closes. The app's
 * subclass passes only a Context, so the file name and schema version are fixed here.
 */
public abstract class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Must match DATABASE_NAME and DATABASE_VERSION of TakuinDatabaseHandler, whose onUpgrade
     * steps end at version 28.
     */
    private static final String DATABASE_NAME = "takuin";
    private static final int DATABASE_VERSION = 28;

    private final Context context;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The Context this handler was built with.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Turns the foreign key checks of the writable database on or off.
     */
    public void setForeignKeyCheck(boolean enabled) {
        getWritableDatabase().setForeignKeyConstraintsEnabled(enabled);
    }

    /**
     * Writes the print templates from the assets into the database again.
     */
    public abstract void reloadPrintingTemplates();
}
