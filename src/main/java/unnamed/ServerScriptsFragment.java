package unnamed;

import android.view.MenuItem;

import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;
import com.garbevo.takuinsharedlib.sqlite.ServerSyncScriptsSqlite;

import java.util.ArrayList;

/**
 * The sync view's page: the server requests that wait in the spool. LogDisplayActivity hands back
 * the id of a request that its user deleted.
 */
public final class ServerScriptsFragment extends ServerSyncFragment {

    @Override
    public ArrayList buildItems() {
        try (TakuinDatabaseHandler handler = new TakuinDatabaseHandler(activity)) {
            return new ServerSyncScriptsSqlite(handler.getReadableDatabase()).getAll();
        }
    }

    @Override
    public boolean handleMenuItem(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onHttpResult(String id) {
        try (TakuinDatabaseHandler handler = new TakuinDatabaseHandler(activity)) {
            new ServerSyncScriptsSqlite(handler.getWritableDatabase()).delete(id);
        }
    }
}
