/*
 * Drives the reports screen from a logged-in sales screen. Each test sells through
 * RegisterReportTest's helper, opens ReportActivity from the third pager page, clicks a report
 * button and, when a preview dialog opens, confirms it and reads back the printed markup. Every
 * test starts from the offline database with coffee at 10 and tea at 8, both with 25 % VAT, and
 * VAT calculation turned on, so the printed counts and amounts follow from those prices. In a
 * period with no data the stock reports give only a toast, while the sales report still opens.
 */
package com.garbevo.takuin.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.sale.SaleTest;
import com.garbevo.takuin.app.activities.ReportActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.fragments.Report_Fragment;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;

import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ProductSqlite;
import unnamed.StockDiarySqlite;
import unnamed.TableSqlite;

/** The reports screen, its sales and stock reports, printed from the preview. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private SQLiteDatabase db;
    /**
     * The coffee product, whose id the stock test needs for its diary entry.
     */
    private ProductModel coffee;

    @Before
    public void twoProductsWithVat() throws Exception {
        db = SaleTest.offline();
        new UserPreferences(RuntimeEnvironment.getApplication()).setCalculateVAT(true);
        coffee = SaleTest.coffeeAndTea(db);
    }

    /**
     * Moves the pager to page 2 without animation and idles the looper so the fragment tagged f2
     * exists with its view. The reports button only starts an activity, so the recorded intent is
     * used to build and set up ReportActivity, and that activity's report fragment is returned.
     */
    private static Report_Fragment openReports(SalesActivity activity) {
        activity.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("f2").getView().findViewById(R.id.btnReports).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        ReportActivity reports = Robolectric.buildActivity(ReportActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (Report_Fragment) reports.getSupportFragmentManager().findFragmentById(R.id.fragmentReport);
    }

    /** Clicks a report button and prints what its preview dialog shows; null when no dialog opened. */
    private static String printReport(Report_Fragment reports, int button) throws Exception {
        // Cleared first so that a dialog left from an earlier call can't be taken for one this
        // click opened. An empty report leaves it null, and the method then returns null.
        reports.alertDialog = null;
        reports.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (reports.alertDialog == null) return null;
        // Confirming the preview is what sends the report to print; RegisterReportTest.printed
        // reads the result afterwards.
        reports.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return RegisterReportTest.printed();
    }

    @Test
    public void salesByProductListsTheSoldProducts() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        RegisterReportTest.sell(activity, 0, 1);
        RegisterReportTest.sell(activity, 0);

        Report_Fragment reports = openReports(activity);
        String printed = printReport(reports, R.id.btnSaleProducts);
        assertTrue(printed.contains("PRODAJA PO ARTIKLIMA"));
        // The two sales hold coffee twice and tea once, so coffee shows count 2.00 and amount 2 ×
        // 10 = 20.00, and tea shows 1.00 and 8.00.
        assertTrue(printed.contains("Coffee</text></line>\n<line>" + line("2.00", "20.00")));
        assertTrue(printed.contains("Tea</text></line>\n<line>" + line("1.00", "8.00")));
    }

    @Test
    public void stockPeriodReflectsAReceiptAndASale() throws Exception {
        // A stock receipt of 10 coffees dated now, made before any sale; selling three afterwards
        // leaves 10 − 3 = 7 as the closing figure.
        new StockDiarySqlite(db).insertRecord(new Timestamp(System.currentTimeMillis()), coffee.getId(), 10.0, 1.0, 1, "doc-1");
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        RegisterReportTest.sell(activity, 0, 0, 0);

        Report_Fragment reports = openReports(activity);
        String printed = printReport(reports, R.id.btnStockPeriod);
        assertTrue(printed.contains("(+) Nabava</text><text length=\"12\" align=\"right\">10.00"));
        assertTrue(printed.contains("(-) Prodaja</text><text length=\"12\" align=\"right\">3.00"));
        assertTrue(printed.contains("Završno stanje</text><text length=\"12\" align=\"right\" bold=\"true\">7.00"));
    }

    @Test
    public void anEmptyPeriodGivesTheEmptyResult() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        RegisterReportTest.sell(activity, 0);

        Report_Fragment reports = openReports(activity);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.YEAR, -1);
        // Both ends of the period are a year back, so today's sale falls outside it.
        reports.fromDatePicker.setDate(past.getTime());
        reports.toDatePicker.setDate(past.getTime());
        // Each stock report must open no dialog and must show the report_empty toast instead.
        for (int button : new int[] {R.id.btnStockPeriod, R.id.btnStockAsOf}) {
            assertNull(printReport(reports, button));
            assertEquals(activity.getString(R.string.report_empty), ShadowToast.getTextOfLatestToast());
        }
        // A sales report of an empty period is still shown, with no receipts and no products.
        String printed = printReport(reports, R.id.btnSaleProducts);
        assertTrue(printed.contains("Broj računa:</text><text length=\"20\" align=\"right\">0<") && !printed.contains("Coffee"));
    }

    /**
     * Builds the markup of a report line's two 16-wide right-aligned cells, count first and amount
     * second, as the report prints them.
     */
    private static String line(String count, String amount) {
        return "<text length=\"16\" align=\"right\">" + count + "</text><text length=\"16\" align=\"right\">" + amount + "</text>";
    }
}
