/*
 * Covers selling on the sales screen and the intents other apps use to drive it, on a database
 * where fiscalization is off. Each test starts from offline(), which resets the login, jobs and
 * companion apps, and from coffeeAndTea(); the report and fiscalization tests reuse both. A sale
 * is built by clicking products in the grid or by passing JSON in an intent. It is charged through
 * the payment page's print action, then read back from the receipts, payments, taxlines and
 * stockdiary tables and from the intent sent to the print service. The static helpers charge() and
 * idle() run queued jobs and the main looper so that signing and printing finish before the
 * asserts.
 */
package com.garbevo.takuin.app.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;

import com.garbevo.takuin.app.DeviceApps;
import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.TaxCategoryModel;
import com.garbevo.takuinsharedlib.print.StringPrintTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import unnamed.PaymentFragment;
import unnamed.ProductSqlite;
import unnamed.TableSqlite;
import unnamed.WorkspaceHolder;

/**
 * A sale on the cash-register tab, charged on the payment tab, signed and
 * handed to the print service; and the sale API for other apps. Fiscalization is off, so the
 * code's own branch signs the receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    private SQLiteDatabase db;
    private ProductModel coffee;

    @Before
    public void twoProductsWithVat() throws Exception {
        db = offline();
        new UserPreferences(RuntimeEnvironment.getApplication()).setCalculateVAT(true);
        coffee = coffeeAndTea(db);
    }

    /**
     * A fresh start for selling without fiscalization: nobody logged in, no queued jobs, the
     * companion apps installed. Returns the app's database.
     */
    public static SQLiteDatabase offline() throws Exception {
        // The workspace holder is reached through a static getter, so its login would otherwise
        // carry over into the next test.
        WorkspaceHolder.getScriptInstance().logOff();
        Jobs.clear();
        DeviceApps.install();
        new UserPreferences(RuntimeEnvironment.getApplication()).setHasFiskalization(false);
        // Callers insert products and stock entries straight into this database and query it
        // directly.
        return new TakuinDatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Coffee at 10 and tea at 8, both with 25 % VAT; returns the coffee. */
    public static ProductModel coffeeAndTea(SQLiteDatabase db) {
        TaxCategoryModel pdv25 = null;
        // Scans every row the table yields for the one named PDV 25. If there is none, pdv25 stays
        // null and both products get a null tax category.
        for (Object category : new TableSqlite(db, (byte) 6).getAll()) {
            if (((TaxCategoryModel) category).getName().equals("PDV 25")) pdv25 = (TaxCategoryModel) category;
        }
        String category;
        String unit;
        // One query fetches an id from categories and one from units. LIMIT 1 without ORDER BY
        // takes whichever row SQLite returns first, and an empty table gives null.
        try (Cursor c = db.rawQuery("SELECT (SELECT _id FROM categories LIMIT 1), (SELECT _id FROM units LIMIT 1)", null)) {
            c.moveToFirst();
            category = c.getString(0);
            unit = c.getString(1);
        }
        ProductSqlite products = new ProductSqlite(db);
        // Prices 10 and 8 are what every total in these tests derives from; for example, one
        // coffee plus one tea is 18.
        ProductModel coffee = products.createProduct("Coffee", category, 1, 10, pdv25, unit, false, false, true, 1);
        products.createProduct("Tea", category, 1, 8, pdv25, unit, false, false, true, 1);
        return coffee;
    }

    public static void charge(SalesActivity activity) throws Exception {
        // Page 1 is the payment page. Idling lets its fragment, tagged f1, be created before it is
        // looked up.
        activity.pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        PaymentFragment payment = (PaymentFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        // The print action triggers the charge; idle() then runs the signing and the print
        // hand-off that follow from it.
        payment.onOptionsItemSelected(new RoboMenuItem(R.id.action_print));
        idle();
    }

    /** Runs the app's queued jobs and the main looper, three rounds, for work that enqueues more. */
    public static void idle() throws Exception {
        // Runs three rounds because a job can queue another job or post to the main looper. Work
        // queued during the third round is left undone.
        for (int i = 0; i < 3; i++) {
            Jobs.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts every receipt row; used to show that an empty or refused charge writes nothing.
     */
    private int receipts() {
        try (Cursor c = db.rawQuery("SELECT _id FROM receipts", null)) {
            return c.getCount();
        }
    }

    @Test
    public void saleOfTwoProductsIsSavedSignedAndPrinted() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        GridView grid = activity.findViewById(R.id.productsListGV);
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        assertEquals(18.0, activity.viewModel.getTicket().getTotal(), 0.001);
        // The coffee line's count is set on its keypad to 0 (the line shows 0.00, the total is the
        // tea's 8), then to 2, then to 3: the line keeps its unit price, 30 + 8.
        androidx.recyclerview.widget.RecyclerView lines = activity.findViewById(R.id.ticketItems);
        int[] keys = {unnamed.ViewIds.btn0, unnamed.ViewIds.btn2, unnamed.ViewIds.btn3};
        double[] totals = {8, 28, 38};
        String[] shown = {"0.00", "20.00", "30.00"};
        for (int i = 0; i < keys.length; i++) {
            // Measured and laid out by hand so that findViewHolderForAdapterPosition finds a bound
            // holder for the coffee line. This is repeated after each change so the new price is
            // bound.
            lines.measure(0, 0);
            lines.layout(0, 0, 480, 800);
            lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.countCalc).performClick();
            // The count button opens a keypad dialog, which is taken here as the latest dialog.
            unnamed.ProgressDialogBuilder keypad = (unnamed.ProgressDialogBuilder) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            keypad.findViewById(keys[i]).performClick();
            keypad.findViewById(unnamed.ViewIds.btnOk).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(totals[i], activity.viewModel.getTicket().getTotal(), 0.001);
            lines.measure(0, 0);
            lines.layout(0, 0, 480, 800);
            android.widget.TextView price = lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price);
            assertTrue(price.getText().toString().contains(shown[i]));
        }

        charge(activity);

        // The join yields one row per payment of the receipt. There must be exactly one such row:
        // zk 32 characters long, jir set even with fiscalization off, and paid total 38.
        try (Cursor c = db.rawQuery("SELECT r.zk, r.jir, p.total, p.type FROM receipts r JOIN payments p ON p.receipt = r._id", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(32, c.getString(0).length());
            assertNotNull(c.getString(1));
            assertEquals(38.0, c.getDouble(2), 0.001);
            assertEquals(0, c.getInt(3));
        }
        try (Cursor c = db.rawQuery("SELECT base, amount FROM taxlines", null)) {
            c.moveToFirst();
            // VAT is included in the prices: 38 / 1.25 = 30.4 as the base, and 38 − 30.4 = 7.6 as
            // the tax.
            assertEquals(30.4, c.getDouble(0), 0.001);
            assertEquals(7.6, c.getDouble(1), 0.001);
        }
        // The print goes to the print service package as a started service, with a StringPrintTask
        // under the task extra.
        Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.garbevo.printservice", handOff.getComponent().getPackageName());
        String ticket = ((StringPrintTask) handOff.getParcelableExtra("task")).content;
        assertTrue(ticket.contains("Coffee") && ticket.contains("Tea") && ticket.contains("38.00"));
        assertTrue(ticket.contains("25") && ticket.contains("7.60"));
    }

    @Test
    public void searchAddsAProductAndTheOrderIsPreviewedAndPrinted() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        // There are no receipts yet, so the next receipt number shown in the menu is 1.
        assertEquals("1", activity.nextReceiptNrItem.getTitle().toString());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_product));
        // The search field's click listener is called directly, with a ListView over the search
        // field's adapter as its parent; position 0 adds the first match.
        android.widget.ListView found = new android.widget.ListView(activity);
        found.setAdapter(activity.searchField.getAdapter());
        activity.searchField.getOnItemClickListener().onItemClick(found, null, 0, 0);
        assertEquals(1, activity.viewModel.getTicket().getTicketLines().size());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_order));
        android.app.AlertDialog order = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.LinearLayout preview = order.findViewById(R.id.canvas);
        // The order preview draws its lines into the canvas layout; confirming the dialog prints
        // the order.
        assertTrue(preview.getChildCount() > 0);
        order.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent handOff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        String printed = ((StringPrintTask) handOff.getParcelableExtra("task")).content;
        assertTrue(printed.contains("Coffee"));
        // The 6-wide right-aligned cell holds the 25 of the coffee's tax category.
        assertTrue(printed.contains("<text length=\"6\" align=\"right\">25</text>"));
    }

    @Test
    public void aProducedProductTakesItsIngredientsOffTheStock() throws Exception {
        // A latte priced at 12, sharing coffee's category, tax and unit, whose ingredient list
        // holds 0.5 coffee.
        ProductModel latte = new ProductSqlite(db).createProduct("Latte", coffee.getCategory(), 1, 12,
            coffee.getTaxCategoryModel(), coffee.getUnits(), false, true, true, 1);
        new unnamed.IngredientSqlite(db).saveProductIngredients(latte.getId(),
            new java.util.ArrayList<>(java.util.List.of(new com.garbevo.takuin.app.db.ProductLine("Coffee", coffee, 0.5))));
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        GridView grid = activity.findViewById(R.id.productsListGV);
        // The latte is found by name because its grid position isn't fixed; clicking it twice puts
        // two lattes on the ticket.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ProductModel) grid.getAdapter().getItem(i)).getName().equals("Latte")) {
                shadowOf(grid).performItemClick(i);
                shadowOf(grid).performItemClick(i);
            }
        }
        charge(activity);
        // Two lattes take 2 × 0.5 = 1 coffee off the stock. SQLite total() returns a float, hence
        // the string -1.0, and it would give 0.0 if no diary rows matched.
        assertEquals("-1.0", android.database.DatabaseUtils.stringForQuery(db,
            "SELECT total(amount) FROM stockdiary WHERE product = ?", new String[] {coffee.getId()}));
    }

    @Test
    public void printServiceNoticesAreHandedOn() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        // The print service tells NotifyService that the printer went away; the sales screen shows it.
        androidx.core.app.JobIntentService.enqueueWork(activity, com.garbevo.takuinsharedlib.services.NotifyService.class, 1002,
            new Intent("com.garbevo.takuin.intent.action.PRINT_CONNECT_NOTIFY"));
        Jobs.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice must reach the notification manager, whose first active notification must
        // carry printer_disconnected_message as its title.
        android.app.NotificationManager notifications = (android.app.NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(activity.getString(R.string.printer_disconnected_message),
            shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle().toString());

        // A print request to CreatePrinterService is passed on to the print service as a broadcast.
        org.robolectric.Robolectric.buildIntentService(com.garbevo.takuinsharedlib.services.CreatePrinterService.class,
            new Intent("services.action.PRINT_TICKET")).create().handleIntent();
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.garbevo.intent.action.PRINT_REQUESTED", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void emptyTicketOrRefusedChargeSavesNothing() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        // Charging an empty ticket must write no receipt.
        charge(activity);
        assertEquals(0, receipts());

        // The built-in administrator may not charge.
        activity.finish();
        WorkspaceHolder.getScriptInstance().logOff();
        SalesActivity admin = Launcher.start();
        Launcher.logIn(admin, "Administrator", "admin");
        shadowOf((GridView) admin.findViewById(R.id.productsListGV)).performItemClick(0);
        charge(admin);
        assertEquals(admin.getString(R.string.admin_cannot_charge), ShadowToast.getTextOfLatestToast());
        assertEquals(0, receipts());
    }

    @Test
    public void startSaleReturnsTheReceiptAsResult() throws Exception {
        // Two coffees at 10 each, so the ticket total is 20. User id 2 is the user the intent
        // sells as.
        JSONObject data = new JSONObject().put("user", new JSONObject().put("id", "2")).put("refund", false)
            .put("products", new org.json.JSONArray().put(new JSONObject().put("code", coffee.getCode()).put("amount", 2)));
        Intent sale = new Intent("com.garbevo.takuin.action.START_SALE").putExtra("data", data.toString());
        SalesActivity activity = Robolectric.buildActivity(SalesActivity.class, sale).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20.0, activity.viewModel.getTicket().getTotal(), 0.001);

        charge(activity);

        // After charging, a sale started by intent finishes with RESULT_OK and a result JSON whose
        // total and id match the saved receipt.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject result = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertEquals(20.0, result.getDouble("total"), 0.001);
        try (Cursor c = db.rawQuery("SELECT _id FROM receipts WHERE _id = ?", new String[] {result.getString("id")})) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void cancelOfferSendsTheSealedOfferToTheServer() throws Exception {
        standin.AppServerStandIn server = standin.AppServerStandIn.start();
        try {
            UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
            // The serial also names the server table that the offer is later looked up in.
            preferences.setDeviceSerialNumber("TK-0001");
            preferences.setCustomer(7);
            preferences.deactivateDemo();
            preferences.setIsDeviceActive(true);
            new com.garbevo.takuin.app.io.HTTPService(RuntimeEnvironment.getApplication()).downloadPublicKey();
            // Polls at most 100 times, 50 ms apart (about 5 seconds), idling the looper each time,
            // until the key file exists.
            for (int i = 0; i < 100 && !new java.io.File(preferences.publicKeyFile()).exists(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(new java.io.File(preferences.publicKeyFile()).exists());

            JSONObject data = new JSONObject().put("user", new JSONObject().put("id", "2")).put("refund", false)
                .put("products", new org.json.JSONArray().put(new JSONObject().put("code", coffee.getCode()).put("amount", 3)));
            Intent cancel = new Intent("com.garbevo.takuin.action.CANCEL_OFFER").putExtra("data", data.toString());
            SalesActivity activity = Robolectric.buildActivity(SalesActivity.class, cancel).setup().get();
            // A cancel-offer intent is handled during setup: the result is set at once and carries
            // the offer id.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            String offerId = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("result")).getString("id");
            // Polls the server table the same way, until it holds the offer id.
            for (int i = 0; i < 100 && !server.table("TK-0001", "offers").containsKey(offerId); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The stored row's data field is a JSON string, and its first item must carry the 3
            // coffees that were sent.
            JSONObject items = new JSONObject(server.table("TK-0001", "offers").get(offerId).get("data").getAsString());
            assertEquals(3.0, items.getJSONArray("items").getJSONObject(0).getDouble("amount"), 0.001);
        } finally {
            // Stopped in finally so that a failed assert doesn't leave the server running into
            // later tests.
            standin.AppServerStandIn.stop();
        }
    }

    @Test
    public void browseAndCloseCashOpenTheirScreensForTheGivenUser() {
        for (String[] action : new String[][] {
                {"com.garbevo.takuin.action.BROWSE_INVOICES", "com.garbevo.takuin.app.activities.TakuinInvoiceBrowseActivity"},
                {"com.garbevo.takuin.action.CLOSE_CASH", "com.garbevo.takuin.app.activities.RegisterReportActivity"}}) {
            // Logged off in each round so that the login must come from the id extra; id 2 logs in
            // DEMO.
            WorkspaceHolder.getScriptInstance().logOff();
            SalesActivity activity = Robolectric.buildActivity(SalesActivity.class,
                new Intent(action[0]).putExtra("id", "2")).setup().get();
            assertEquals(action[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("DEMO", ((com.garbevo.takuinsharedlib.model.PersonModel) WorkspaceHolder.getScriptInstance().user).getName());
        }
    }

    @Test
    public void startSaleWithBadDataReturnsItsError() {
        // The data has no user and no products, so setup fails: the activity finishes with
        // RESULT_CANCELED and the error sale_setup_failed, and no receipt is written.
        Intent sale = new Intent("com.garbevo.takuin.action.START_SALE").putExtra("data", "{\"refund\": false}");
        SalesActivity activity = Robolectric.buildActivity(SalesActivity.class, sale).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("sale_setup_failed", shadowOf(activity).getResultIntent().getStringExtra("error"));
        assertEquals(0, receipts());
    }
}
