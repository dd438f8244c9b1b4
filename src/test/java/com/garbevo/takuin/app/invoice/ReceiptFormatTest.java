/*
 * Drives the receipt settings end to end on a licensed device: a cashier logs in, opens the
 * receipt preferences, reloads and uploads the print templates, edits the footer, previews and
 * saves it, and then rings up a sale. Before each test the setup resets the login, the job queue
 * and the apps, starts the local server, makes the device licensed with its own cashier, and seeds
 * products; the server is stopped after the test. Printed text is read through lastPrinted from
 * the print tasks handed to started services. Server effects are awaited by pumping the main
 * looper.
 */
package com.garbevo.takuin.app.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.Button;
import android.widget.GridView;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.SettingsActivity;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.sale.SaleTest;
import com.garbevo.takuinsharedlib.activities.ReceiptEditActivity;
import com.garbevo.takuinsharedlib.fragments.InvoicePrintFormat_Fragment;
import com.garbevo.takuinsharedlib.preferences_fragments.EditReceiptFragment;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.sqlite.ResourceSqlite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServerStandIn;
import unnamed.WorkspaceHolder;

/** The receipt print settings, the header and footer editor. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptFormatTest {

    private SQLiteDatabase db;
    private AppServerStandIn server;

    @Before
    public void licensedDevice() throws Exception {
        // Clears any login left from an earlier test, so that Launcher.logIn below starts from the
        // login screen.
        WorkspaceHolder.getScriptInstance().logOff();
        Jobs.clear();
        DeviceApps.install();
        server = AppServerStandIn.start();
        // Sets the serial, customer and active flags, removes person "2" and adds cashier "3",
        // Ana, whose stored hash is SHA-256 of "ana", which matches the login below.
        db = LicensedDevice.set();
        SaleTest.coffeeAndTea(db);
        // Turns fiscalization off, so the charged sale goes straight to printing.
        new UserPreferences(RuntimeEnvironment.getApplication()).setHasFiskalization(false);
    }

    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /**
     * Drains every service start queued on the application and keeps the content of the last one
     * that carries a "task" extra. It returns null when none does. Because the queue is consumed,
     * a later call sees only prints started after this one.
     */
    private static String lastPrinted() {
        String last = null;
        for (Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); handOff != null;
                handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (handOff.getParcelableExtra("task") != null) last = ((StringPrintTask) handOff.getParcelableExtra("task")).content;
        }
        return last;
    }

    @Test
    public void editedFooterIsUploadedAndShowsOnTheNextTicket() throws Exception {
        SalesActivity sales = Launcher.start();
        Launcher.logIn(sales, "Ana", "ana");
        sales.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // Reuses the intent that the settings menu started and adds the fragment extra, so
        // SettingsActivity opens the receipt preferences directly.
        Intent settings = shadowOf(sales).getNextStartedActivity()
            .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, EditReceiptFragment.class.getName());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // The stand-in refuses the screen's validity check; the device is registered again.
        UserPreferences preferences = new UserPreferences(screen);
        // Waits for the refusal to clear the active flag. If the flag were set back before the
        // answer arrived, that late answer would clear it again.
        assertTrue(LicensedDevice.await(() -> !preferences.isDeviceActive()));
        preferences.setIsDeviceActive(true);
        // The only fragment on this screen is the one named in the intent extra.
        PreferenceFragment receipt = (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);

        // The templates are loaded again from the assets and uploaded.
        db.execSQL("UPDATE resources SET content = ? WHERE name = ?", new Object[] {"", "print_ticket"});
        Preference refresh = receipt.findPreference("btnRefreshPrintingTemplates");
        // The template was emptied just above, so the footer placeholder can be in the stored
        // content again only if the click reloaded it from the assets.
        refresh.getOnPreferenceClickListener().onPreferenceClick(refresh);
        assertTrue(new ResourceSqlite(db).get("print_ticket").getContent().contains("$ticket.footer()"));
        // The upload is asynchronous, so the test polls the request log for a request that carries
        // the device serial.
        assertTrue(LicensedDevice.await(() -> server.requests().contains("uploadResource.php?" + LicensedDevice.SERIAL)));

        Preference offer = receipt.findPreference("prefOfferTitle");
        // Calls the change listener directly, as a user edit would, and expects the new title to
        // be stored in the user preferences.
        offer.getOnPreferenceChangeListener().onPreferenceChange(offer, "Ponuda br.");
        assertEquals("Ponuda br.", preferences.getOfferTitle());

        Preference edit = receipt.findPreference("btnReceiptFooterHeader");
        assertTrue(edit.isEnabled());
        edit.getOnPreferenceClickListener().onPreferenceClick(edit);
        // The editor button starts ReceiptEditActivity. The intent is taken from the settings
        // activity's started-activity queue.
        Intent editor = shadowOf(screen).getNextStartedActivity();
        ReceiptEditActivity editActivity = Robolectric.buildActivity(ReceiptEditActivity.class, editor).setup().get();
        // Idling the main looper lets the editor attach its fragment before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        InvoicePrintFormat_Fragment format = (InvoicePrintFormat_Fragment) editActivity.getSupportFragmentManager().getFragments().get(0);
        format.controller.footerLine1.setText("Hvala na posjeti");

        // The preview prints the header and footer as typed.
        format.controller.previewButton.performClick();
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        // The preview dialog's view is a ScrollView holding a LinearLayout. Its last child is the
        // button that sends the preview to the printer.
        android.widget.LinearLayout content = (android.widget.LinearLayout) ((android.widget.ScrollView) shadowOf(preview).getView()).getChildAt(0);
        ((Button) content.getChildAt(content.getChildCount() - 1)).performClick();
        // The print is queued as a job; running the jobs starts the print service that lastPrinted
        // reads.
        Jobs.run();
        assertTrue(lastPrinted().contains("Hvala na posjeti"));

        editActivity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(editActivity.isFinishing());
        // Saving closes the editor and uploads the receipt resources. Any server row whose text
        // holds the new footer counts as a match.
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "resources").values().stream()
            .anyMatch(row -> row.toString().contains("Hvala na posjeti"))));

        // Switches the pager to its first page without animation, and idles the looper so the
        // product grid is laid out before it is clicked.
        sales.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((GridView) sales.findViewById(R.id.productsListGV)).performItemClick(0);
        SaleTest.charge(sales);
        // The footer reached the sale ticket, not just the preview.
        assertTrue(lastPrinted().contains("Hvala na posjeti"));
    }
}
