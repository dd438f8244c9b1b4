/*
 * Logs in through the maintenance tab while no server runs, opens the sync view that the settings
 * button leads to, and checks that its list has as many rows as the spool table. Clicking the
 * first row opens the log display of that request. Deleting it there, then handing the result back
 * to the sync view, shrinks both the list and the table by exactly one. The main looper is idled
 * after each screen so queued loading has run before views are read.
 */
package com.garbevo.takuin.app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.TakuinSyncViewActivity;
import com.garbevo.takuinsharedlib.activities.LogDisplayActivity;
import com.garbevo.takuinsharedlib.sqlite.ServerSyncScriptsSqlite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.WorkspaceHolder;

/** The maintenance tab's sync view lists the spooled requests; the log view shows and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class SyncViewTest {

    @Test
    public void spooledRequestIsListedShownAndDeleted() throws Exception {
        WorkspaceHolder.getScriptInstance().logOff();
        DeviceApps.install();
        SQLiteDatabase db = LicensedDevice.set();
        ServerSyncScriptsSqlite spool = new ServerSyncScriptsSqlite(db);

        // No server is started in this test, so the requests sent during this login fail, and that
        // fills the spool before the view opens.
        Intent syncView = Launcher.maintenance("Ana", "ana", R.id.btnSettings);
        assertEquals(TakuinSyncViewActivity.class.getName(), syncView.getComponent().getClassName());
        TakuinSyncViewActivity sync = Robolectric.buildActivity(TakuinSyncViewActivity.class, syncView).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no server, the requests that the login sent were spooled.
        ListView list = sync.findViewById(R.id.syncList);
        // Taken once as the baseline for the count check after the delete.
        int spooled = list.getCount();
        assertTrue(spooled > 0);
        assertEquals(spool.getAll().size(), spooled);

        shadowOf(list).performItemClick(0);
        Intent log = shadowOf(sync).getNextStartedActivity();
        assertEquals(LogDisplayActivity.class.getName(), log.getComponent().getClassName());
        LogDisplayActivity display = Robolectric.buildActivity(LogDisplayActivity.class, log).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView content = display.findViewById(R.id.canvas);
        // The log screen lists the request body one line per item, so the first item is the body's
        // opening brace.
        assertEquals("{", content.getAdapter().getItem(0));

        display.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // Robolectric does not return results between hand-built activities, so the log screen's
        // result intent is fed back to the sync view here; the list count below depends on the
        // view reloading from it.
        shadowOf(sync).receiveResult(log, 23, shadowOf(display).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Both the view and the spool table lose exactly one row.
        assertEquals(spooled - 1, list.getCount());
        assertEquals(spooled - 1, spool.getAll().size());
    }
}
