package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.interfaces.IDatabaseHandlerCreator;

/**
 * Hands the shared library code a handler for the app's database. The app builds kind 21 for that;
 * USBDeviceList builds kind 22 only as a marker and calls nothing on it.
 */
public final class Creator implements IDatabaseHandlerCreator {
    private final byte kind;

    public Creator(byte kind) {
        this.kind = kind;
    }

    /**
     * A new handler on every call; the caller closes it.
     */
    @Override
    public DatabaseHandler createHandler(Context context) {
        if (kind != 21) {
            throw new UnsupportedOperationException("Creator kind " + kind + " builds no database handler");
        }
        return new TakuinDatabaseHandler(context);
    }
}
