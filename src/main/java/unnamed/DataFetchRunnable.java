package unnamed;

import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.util.ServerMessageParser;

/**
 * Posted by ServerMessageParser when the server asks the device to download its data.
 */
public final class DataFetchRunnable implements Runnable {
    public final byte kind;
    public final ServerMessageParser parser;
    public final UserPreferences preferences;

    public DataFetchRunnable(ServerMessageParser parser, UserPreferences preferences, byte kind) {
        this.kind = kind;
        this.parser = parser;
        this.preferences = preferences;
    }

    @Override
    public final void run() {
        // Kind 0, the only one used, restores the device data from the server without a callback.
        HTTPService.restoreDataFromServer(parser.context, preferences, null);
    }
}
