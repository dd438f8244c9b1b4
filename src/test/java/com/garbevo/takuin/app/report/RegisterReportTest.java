/*
 * Tests the register report reached from the maintenance tab's end button, after cash sales of the
 * two fixture products with VAT on. sell puts tiles on the ticket and charges it from the payment
 * tab. openRegisterReport builds the report activity and returns its preview fragment. printed
 * drains every started service intent and returns the text of the last print task. The tests check
 * the preview and the X report for the cash and tax lines, and that a confirmed Z report closes
 * the session, lets the next sale open a new one, and still allows paging back to the closed
 * session. They also check that a Z report mails a closing notice to a saved recipient through a
 * local mail server.
 */
package com.garbevo.takuin.app.report;

import static com.garbevo.takuin.app.sale.SaleTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;

import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.MailServer;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.sale.SaleTest;
import com.garbevo.takuin.app.activities.RegisterReportActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.fragments.RegisterReportPreview_Fragment;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PaymentFragment;
import unnamed.ProductSqlite;
import unnamed.TableSqlite;

/** The register report of the session, its X and Z reports. */
@RunWith(RobolectricTestRunner.class)
public class RegisterReportTest {

    /**
     * The expected cash line in the print markup for the two sales in the X and Z tests, with
     * fixed column widths.
     */
    private static final String CASH_28 = "<text length=\"20\">Gotovina</text><text length=\"12\" align=\"right\">28.00</text>";
    /**
     * The tax line shows base and tax: 22.40 × 0.25 = 5.60, and 22.40 + 5.60 = 28.00, the cash
     * total above.
     */
    private static final String TAX = "<text length=\"12\">PDV 25</text><text length=\"10\" align=\"right\">22.40</text><text length=\"10\" align=\"right\">5.60</text>";

    private SQLiteDatabase db;

    @Before
    public void twoProductsWithVat() throws Exception {
        // Shares SaleTest's offline setup; VAT calculation is switched on before the fixture
        // products are added.
        db = SaleTest.offline();
        new UserPreferences(RuntimeEnvironment.getApplication()).setCalculateVAT(true);
        SaleTest.coffeeAndTea(db);
    }

    /** Sells the products at the given grid positions and charges the ticket in cash. */
    static void sell(SalesActivity activity, int... tiles) throws Exception {
        // Page 0 holds the product grid, and page 1 is the payment fragment "f1", whose print menu
        // charges the ticket.
        activity.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.productsListGV);
        // One click per listed position, so a repeated position adds the product again.
        for (int tile : tiles) shadowOf(grid).performItemClick(tile);
        activity.pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((PaymentFragment) activity.getSupportFragmentManager().findFragmentByTag("f1"))
            .onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
        idle();
    }

    static RegisterReportPreview_Fragment openRegisterReport(SalesActivity activity) {
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The end button on the maintenance page "f2" starts the report activity, which is then
        // built from that intent.
        activity.getSupportFragmentManager().findFragmentByTag("f2").getView().findViewById(R.id.btnEnd).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        RegisterReportActivity report = Robolectric.buildActivity(RegisterReportActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RegisterReportPreview_Fragment) report.getSupportFragmentManager().findFragmentById(R.id.fragmentRegisterReport);
    }

    /** The text of the last task handed to the print service. */
    static String printed() {
        Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String last = null;
        // Drains the whole queue, so each call discards earlier print jobs; it returns null if no
        // intent carried a task.
        for (; handOff != null; handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (handOff.getParcelableExtra("task") != null) last = ((StringPrintTask) handOff.getParcelableExtra("task")).content;
        }
        return last;
    }

    @Test
    public void xReportTotalsMatchTwoSales() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        sell(activity, 0, 1);
        sell(activity, 0);
        // Discards the receipts printed by the two sales, so the next call returns only the X
        // report.
        printed();

        RegisterReportPreview_Fragment preview = openRegisterReport(activity);
        assertTrue(preview.printableReport.contains(CASH_28) && preview.printableReport.contains(TAX));
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.xReport));
        idle();
        String x = printed();
        assertTrue(x.contains("X IZVJEŠTAJ") && x.contains(CASH_28) && x.contains(TAX));
    }

    private String sessionOfLastReceipt() {
        // Orders by rowid after date, so receipts with equal dates still give the last one
        // inserted.
        try (Cursor c = db.rawQuery("SELECT session FROM receipts ORDER BY date DESC, rowid DESC LIMIT 1", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void zReportClosesTheSessionAndTheNextSaleOpensANewOne() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        sell(activity, 0, 1);
        sell(activity, 0);
        String closed = sessionOfLastReceipt();
        printed();
        // Sessions are ordered by their start second, so the next one starts at least a second later.
        Thread.sleep(1100);

        RegisterReportPreview_Fragment preview = openRegisterReport(activity);
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.zReport));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the confirmation button is pressed, so the closing and printing run before
        // the checks.
        idle();
        String z = printed();
        assertTrue(z.contains("Z IZVJEŠTAJ") && z.contains(CASH_28) && z.contains(TAX));
        assertTrue(new SessionSqlite(db).get(closed).isClosed());
        // After the close, a new open session exists, and the preview's openSessionId already
        // holds its id.
        assertEquals(preview.openSessionId, new SessionSqlite(db).getOpenSession().getId());

        sell(activity, 1);
        // The next sale is filed under that new session.
        assertEquals(preview.openSessionId, sessionOfLastReceipt());

        // The previous session's report is printed again; the next one is the open session.
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.report_prew));
        // Stepping back shows the closed session; its reprint holds the 28.00 cash line from the
        // sales made before the close.
        assertEquals(closed, preview.currentSessionId);
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.printReport));
        idle();
        assertTrue(printed().contains(CASH_28));
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.report_next));
        assertEquals(preview.openSessionId, preview.currentSessionId);
    }

    @Test
    public void zReportMailsTheClosedCashNoticeToTheSavedRecipients() throws Exception {
        // The recipient is saved in preferences before the activity starts.
        new UserPreferences(RuntimeEnvironment.getApplication()).addClosedCashRecipient("Owner", "owner@example.com");
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        sell(activity, 0, 1);
        // try-with-resources stops the local mail server when the test ends, even after a failed
        // assertion.
        try (MailServer server = new MailServer()) {
            RegisterReportPreview_Fragment preview = openRegisterReport(activity);
            preview.onOptionsItemSelected(new RoboMenuItem(R.id.zReport));
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Waits up to 10 seconds for one message to arrive.
            assertTrue(server.mail.waitForIncomingEmail(10_000, 1));
            jakarta.mail.internet.MimeMessage notice = server.mail.getReceivedMessages()[0];
            assertEquals("owner@example.com", ((jakarta.mail.internet.InternetAddress) notice.getAllRecipients()[0]).getAddress());
            assertTrue(notice.getSubject().startsWith("Cash register closing"));
            String body = (String) notice.getContent();
            // Tiles 0 and 1 sell for 18.00 gross; at 25% that is a base of 14.40 and tax of 3.60,
            // the values the mail body must show.
            assertTrue(body.contains("Z IZVJEŠTAJ") && body.contains(">PDV 25<") && body.contains(">3.60<") && body.contains("<b>18.00</b>"));
        }
    }
}
