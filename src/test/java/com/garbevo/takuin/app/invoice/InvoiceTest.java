/*
 * Sells coffee and tea through the sales screen with VAT calculation on, opens the invoice browser
 * from the maintenance tab and opens a receipt's preview, after which each test drives one of the
 * preview's menu actions. sellAndBrowse and preview chain the activities: each takes the intent
 * just started from a shadow and builds the next activity from it, idling the main looper between
 * steps. Tests that contact servers start AppServerStandIn, CisStandIn or MailServer, stop or
 * close them in finally or try-with-resources, and poll with LicensedDevice.await for results that
 * arrive later.
 */
package com.garbevo.takuin.app.invoice;

import static com.garbevo.takuin.app.sale.SaleTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.MailServer;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TakuinInvoiceBrowseActivity;
import com.garbevo.takuin.app.fragments.InvoicePreview_Fragment;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.sale.SaleTest;
import com.garbevo.takuinsharedlib.activities.InvoicePreviewActivity;
import com.garbevo.takuinsharedlib.fragments.SharedInvoiceBrowser_Fragment;
import com.garbevo.takuinsharedlib.print.StringPrintTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PartnerDialog;

/** The invoice browser, the receipt preview and its actions. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    private SQLiteDatabase db;

    @Before
    public void twoProductsWithVat() throws Exception {
        db = SaleTest.offline();
        // VAT calculation is set in the preferences before any test sells, so every receipt here
        // is made with it on.
        new UserPreferences(RuntimeEnvironment.getApplication()).setCalculateVAT(true);
        SaleTest.coffeeAndTea(db);
    }

    /** Sells coffee and tea as DEMO, then opens the invoice browser from the maintenance tab. */
    static SharedInvoiceBrowser_Fragment sellAndBrowse(String user, String password) throws Exception {
        // The credentials are passed through, so the licensed tests sell as Ana while the others
        // sell as DEMO.
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, user, password);
        GridView grid = activity.findViewById(R.id.productsListGV);
        // Grid positions 0 and 1 each add one product to the ticket before it is charged.
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        SaleTest.charge(activity);
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The maintenance fragment is found by the pager tag f2 once page 2 has been shown;
        // clicking btnInvoices starts the browser, whose intent is then read from the activity's
        // shadow.
        activity.getSupportFragmentManager().findFragmentByTag("f2").getView().findViewById(R.id.btnInvoices).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        TakuinInvoiceBrowseActivity browser = Robolectric.buildActivity(TakuinInvoiceBrowseActivity.class, browse).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The browse activity's first fragment is the shared browser whose list and result text
        // the tests read.
        return (SharedInvoiceBrowser_Fragment) browser.getSupportFragmentManager().getFragments().get(0);
    }

    static InvoicePreview_Fragment preview(SharedInvoiceBrowser_Fragment browser, int row) {
        ListView list = browser.invoiceList;
        // The ListView has no child rows until populateItems creates them from its adapter, and
        // performItemClick needs the row to exist.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        // The click starts InvoicePreviewActivity from the browser fragment's activity, so the
        // intent is taken from that activity's shadow and not from the sales screen's.
        Intent open = shadowOf(browser.activity).getNextStartedActivity();
        InvoicePreviewActivity preview = Robolectric.buildActivity(InvoicePreviewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (InvoicePreview_Fragment) preview.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void browsingShowsTheDaysReceiptAndItsPreview() throws Exception {
        SharedInvoiceBrowser_Fragment browser = sellAndBrowse("DEMO", "demo");
        assertEquals(1, browser.invoiceList.getAdapter().getCount());
        // The result text ends with the number of listed receipts, which is 1 after the single
        // sale.
        assertTrue(browser.resultText.getText().toString().endsWith(" 1"));
        InvoicePreview_Fragment preview = preview(browser, 0);
        assertTrue(preview.printedInvoice.contains("Coffee") && preview.printedInvoice.contains("18.00"));
        assertTrue(preview.canvas.getChildCount() > 0);
        android.view.MenuItem mail = shadowOf(preview.requireActivity()).getOptionsMenu().findItem(R.id.action_mail);
        // The icon is compared by the drawable resource it was created from, since drawables
        // cannot be compared directly.
        assertEquals(R.drawable.mail_send, shadowOf(mail.getIcon()).getCreatedFromResId());
    }

    @Test
    public void cancellationBooksTheReversedReceipt() throws Exception {
        InvoicePreview_Fragment preview = preview(sellAndBrowse("DEMO", "demo"), 0);
        // Cancellation starts a SalesActivity whose ticket holds the receipt's lines reversed, so
        // an 18.00 receipt gives a ticket total of -18.00.
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_cancellation));
        Intent storno = shadowOf(preview.requireActivity()).getNextStartedActivity();
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class, storno).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-18.0, sales.viewModel.getTicket().getTotal(), 0.001);
        SaleTest.charge(sales);
        // Ordering by rowid puts the original receipt first and the reversal last, so moveToLast
        // reads the cancellation's payment.
        try (Cursor c = db.rawQuery("SELECT p.total FROM receipts r JOIN payments p ON p.receipt = r._id ORDER BY r.rowid", null)) {
            assertEquals(2, c.getCount());
            c.moveToLast();
            assertEquals(-18.0, c.getDouble(0), 0.001);
        }
        // The cancelled products return to the stock that the sale took them from.
        assertEquals("0.0", android.database.DatabaseUtils.stringForQuery(db, "SELECT total(amount) FROM stockdiary", null));
    }

    @Test
    public void r1PartnerIsSavedUploadedAndItsVatNumberChecked() throws Exception {
        standin.AppServerStandIn server = standin.AppServerStandIn.start();
        try {
            // LicensedDevice.set returns the database that the partner's key is later read from.
            SQLiteDatabase licensed = LicensedDevice.set();
            InvoicePreview_Fragment preview = preview(sellAndBrowse("Ana", "ana"), 0);
            preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_R1));
            PartnerDialog dialog = (PartnerDialog) ShadowDialog.getLatestDialog();
            dialog.taxIdField.setText("12345678903");
            dialog.nameField.setText("Kupac d.o.o.");
            dialog.addressField.setText("Ilica 1");
            // The city field's click listener needs an AdapterView, so a new ListView is given the
            // field's adapter and item 0 is chosen as if picked from the dropdown.
            ListView cities = new ListView(dialog.getContext());
            cities.setAdapter(dialog.cityField.getAdapter());
            dialog.cityField.getOnItemClickListener().onItemClick(cities, null, 0, 0);
            dialog.findViewById(R.id.btnOk).performClick();
            idle();

            String partner;
            // The receipt's customer column holds the new partner's key, which is then awaited in
            // the server's partners table.
            try (Cursor c = licensed.rawQuery("SELECT customer FROM receipts", null)) {
                c.moveToFirst();
                partner = c.getString(0);
            }
            assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "partners").containsKey(partner)));
            assertEquals("Kupac d.o.o.", server.table(LicensedDevice.SERIAL, "partners").get(partner).get("name").getAsString());

            // The VAT check of a new partner dialog names the uploaded partner.
            PartnerDialog next = new PartnerDialog(preview.requireActivity());
            next.taxIdField.setText("HR12345678903");
            // The clock advances 300 ms so that any delayed lookup on the tax field can run; the
            // field holds the same digits with a two-letter prefix, yet the partner's name is
            // still expected to come back.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            assertTrue(LicensedDevice.await(() -> "Kupac d.o.o.".equals(next.nameField.getText().toString())));
        } finally {
            standin.AppServerStandIn.stop();
        }
    }

    @Test
    public void mailedReceiptArrivesAtTheMailServer() throws Exception {
        InvoicePreview_Fragment preview = preview(sellAndBrowse("DEMO", "demo"), 0);
        // MailServer installs a default SSLContext that accepts any certificate and listens on
        // port 465; closing it restores the previous context, so this applies only to the mail
        // steps.
        try (MailServer server = new MailServer()) {
            preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_mail));
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            android.widget.EditText address = dialog.findViewById(R.id.etAddress);
            // Text that is not an address sets an error on the field and keeps the dialog open, so
            // nothing is sent on the first click.
            address.setText("no address");
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(dialog.isShowing() && address.getError() != null);

            address.setText("guest@example.com");
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // GreenMail is given up to 10 seconds to receive one message, since sending does not
            // finish within the click.
            assertTrue(server.mail.waitForIncomingEmail(10_000, 1));
            jakarta.mail.internet.MimeMessage mail = server.mail.getReceivedMessages()[0];
            assertEquals("guest@example.com", ((jakarta.mail.internet.InternetAddress) mail.getAllRecipients()[0]).getAddress());
            // Reading the content as a String holds only for a single-part text message.
            String body = (String) mail.getContent();
            assertTrue(body.contains("Coffee") && body.contains("18.00"));
        }
    }

    @Test
    public void reprintUploadTipAndPaymentChangeReachTheServers() throws Exception {
        standin.AppServerStandIn server = standin.AppServerStandIn.start();
        standin.CisStandIn cis = standin.CisStandIn.start();
        try {
            LicensedDevice.set();
            UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
            // Fiscalisation is switched on and the client certificate downloaded before selling;
            // the keystore alias is awaited so the sale is not made before the certificate is
            // stored.
            preferences.setHasFiskalization(true);
            new com.garbevo.takuin.app.io.HTTPService(RuntimeEnvironment.getApplication()).downloadClientCertificate();
            assertTrue(LicensedDevice.await(() -> !preferences.keystoreAlias().isEmpty()));
            InvoicePreview_Fragment preview = preview(sellAndBrowse("Ana", "ana"), 0);
            String upload = "uploadReceipt.php?" + LicensedDevice.SERIAL;
            // The sale's own upload is awaited first, so the later count of 2 can only come from
            // the explicit upload action.
            assertTrue(LicensedDevice.await(() -> server.requests().contains(upload)));
            // Services started so far are drained, so the next started service read after printing
            // is the reprint.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }

            preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
            idle();
            Intent reprint = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue(((StringPrintTask) reprint.getParcelableExtra("task")).content.contains("Coffee"));
            // The receipt log on the server counts the reprint.
            assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "receipts_log").values().stream()
                .anyMatch(log -> log.get("counter").getAsInt() == 1)));
            preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_upload));
            // The upload action sends a second request with the same path, and only requests equal
            // to that path are counted.
            assertTrue(LicensedDevice.await(() -> server.requests().stream().filter(upload::equals).count() == 2));

            preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_tip));
            android.app.AlertDialog tip = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.EditText) tip.findViewById(R.id.etValue)).setText("2.00");
            // A tip of 2.00 is confirmed; the checks then wait for CisStandIn to report a valid
            // NapojnicaZahtjev and for the tip upload request to reach the server.
            tip.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(LicensedDevice.await(() -> cis.checked().contains("NapojnicaZahtjev valid")));
            assertTrue(LicensedDevice.await(() -> server.requests().contains("uploadTips.php?" + LicensedDevice.SERIAL)));

            // Paid in cash, the receipt changes to card.
            preview.onOptionsItemSelected(new RoboMenuItem(R.id.action_payment_type));
            android.app.AlertDialog change = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button confirms the dialog's preselected choice; afterwards the local
            // payment must read type 2, and both servers must have received the change.
            change.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(LicensedDevice.await(() -> cis.checked().contains("PromijeniPodatkeRacunaZahtjev valid")));
            assertTrue(LicensedDevice.await(() -> server.requests().contains("updatePayment.php?" + LicensedDevice.SERIAL)));
            try (Cursor c = db.rawQuery("SELECT type FROM payments", null)) {
                c.moveToFirst();
                assertEquals(2, c.getInt(0));
            }
        } finally {
            // Both servers are stopped even when an await or assertion fails.
            standin.AppServerStandIn.stop();
            standin.CisStandIn.stop();
        }
    }
}
