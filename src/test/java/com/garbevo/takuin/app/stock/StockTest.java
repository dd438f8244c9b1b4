/*
 * Robolectric tests of the stock screens over a database from SaleTest.offline with the products
 * that SaleTest.coffeeAndTea adds. Each step opens a new StockActivity through the sales screen's
 * stock button on a chosen pager page: page 0 enters a purchase document, page 1 prints the stock
 * status and page 2 lists the saved documents. The printed status is taken from the
 * StringPrintTask attached as the task extra to the started services. documents counts rows
 * straight from the stockdocuments table, so the tests check both the screen and the stored data.
 */
package com.garbevo.takuin.app.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.StockActivity;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.sale.SaleTest;
import com.garbevo.takuinsharedlib.print.StringPrintTask;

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
import unnamed.StockDocumentFragment;
import unnamed.StockDocumentsFragment;
import unnamed.StockStatusPreviewFragment;

/** Stock documents, the documents list and the stock status, from the maintenance tab. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    private SQLiteDatabase db;

    @Before
    public void twoProducts() throws Exception {
        db = SaleTest.offline();
        SaleTest.coffeeAndTea(db);
    }

    /**
     * The first test starts the server itself; stop returns at once when no server is running, so
     * it serves both tests.
     */
    @After
    public void stopServer() {
        AppServerStandIn.stop();
    }

    /**
     * Runs the tasks queued on the main looper, so saves, dialogs and fragment changes finish
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StockActivity openStock(SalesActivity activity, int page) {
        StockActivity stock = Robolectric.buildActivity(StockActivity.class, Launcher.press(activity, R.id.btnStock)).setup().get();
        // Switches without smooth scrolling, so the page is current at once; the idle then lets
        // its fragment attach, which is why it can afterwards be found by a tag such as f1 for
        // page 1.
        stock.pager.setCurrentItem(page, false);
        idle();
        return stock;
    }

    /** Enters a purchase of count coffees under number and saves it. */
    private static void receive(StockActivity stock, String number, int count) {
        // Each click on grid position 0 adds one more of the first product, so a count of 10 means
        // ten clicks; the save then goes through the options menu.
        StockDocumentFragment document = stock.findStockFragment();
        for (int i = 0; i < count; i++) shadowOf(document.productsGrid).performItemClick(0);
        document.documentNumberInput.setText(number);
        stock.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
    }

    private static String printedStatus(SalesActivity activity) throws Exception {
        // Opens a new activity each time, so the status covers every document saved so far.
        StockActivity stock = openStock(activity, 1);
        ((StockStatusPreviewFragment) stock.getSupportFragmentManager().findFragmentByTag("f1"))
            .onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
        // The print runs as a job: Jobs.run executes it and the idle delivers what it posted,
        // after which the print service start is in the queue.
        Jobs.run();
        idle();
        String printed = null;
        // Drains every started service and keeps the content of the last one that carried a task
        // extra; null is returned when none did, and the caller's contains call then throws.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getParcelableExtra("task") != null) printed = ((StringPrintTask) i.getParcelableExtra("task")).content;
        }
        return printed;
    }

    private int documents() {
        // Counts rows directly, so it sees a refused duplicate or an added storno whatever the
        // list shows.
        try (Cursor c = db.rawQuery("SELECT _id FROM stockdocuments", null)) {
            return c.getCount();
        }
    }

    @Test
    public void aReceiptOfTenThenASaleOfThreeLeavesSeven() throws Exception {
        AppServerStandIn server = AppServerStandIn.start();
        LicensedDevice.set();
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "Ana", "ana");
        StockActivity stock = openStock(activity, 0);
        receive(stock, "P-1", 10);
        assertTrue(stock.isFinishing());
        // The saved document has reached the server's stockdocuments table under this device's
        // serial.
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "stockdocuments").size() == 1));

        activity.pager.setCurrentItem(0, false);
        idle();
        GridView grid = activity.findViewById(R.id.productsListGV);
        for (int i = 0; i < 3; i++) shadowOf(grid).performItemClick(0);
        SaleTest.charge(activity);

        String printed = printedStatus(activity);
        // Ten received minus three sold: the line after Coffee must show 7.000, right-aligned in a
        // 10-character field.
        assertTrue(printed, printed.contains("Coffee</text></line>\n<line><text length=\"10\" align=\"right\">7.000"));
    }

    @Test
    public void aDuplicateIsRefusedAndAStornoTakesTheStockBack() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        receive(openStock(activity, 0), "P-1", 2);
        StockActivity again = openStock(activity, 0);
        receive(again, "P-1", 1);
        AlertDialog duplicate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.stock_duplicate_document_title), shadowOf(duplicate).getTitle().toString());
        // Declining the duplicate leaves one document, so the second P-1 entry was never stored.
        duplicate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, documents());

        StockActivity list = openStock(activity, 2);
        StockDocumentsFragment page = (StockDocumentsFragment) list.getSupportFragmentManager().findFragmentByTag("f2");
        assertEquals(1, page.adapter.getItemCount());
        // Reveals the row's actions, so after the idle the storno button exists in the first child
        // view.
        page.adapter.showPendingAction(0);
        idle();
        RecyclerView rows = page.getView().findViewById(R.id.documents_list);
        rows.getChildAt(0).findViewById(R.id.document_storno).performClick();
        page.stornoDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A storno adds a document of its own instead of deleting the first one, so the count
        // grows to 2.
        assertEquals(2, documents());
        String printed = printedStatus(activity);
        // Two received, the duplicate's one refused and the two taken back by the storno: 2 - 2
        // gives 0.000.
        assertTrue(printed, printed.contains("Coffee</text></line>\n<line><text length=\"10\" align=\"right\">0.000"));
    }
}
