/*
 * Each test starts from SaleTest.offline and SaleTest.coffeeAndTea, logs in through Launcher, and
 * reaches DepositActivity or InsuranceDepositActivity by building the intent that Launcher.press
 * returns for a maintenance-tab button. The withdrawal test saves through the options menu, reads
 * the booked payment from the database, and waits until the AppServerStandIn server holds the
 * receipt. The deposit test sells one product with a deposit, gathers the printed content from the
 * started services, and follows the deposit list to its preview and receipt. The server is stopped
 * after every test, including the one that never starts it.
 */
package com.garbevo.takuin.app.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.Jobs;
import com.garbevo.takuin.app.Launcher;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.DepositActivity;
import com.garbevo.takuin.app.activities.InsuranceDepositActivity;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.fragments.DepositFragment;
import com.garbevo.takuin.app.io.LicensedDevice;
import com.garbevo.takuin.app.sale.SaleTest;
import com.garbevo.takuinsharedlib.activities.InvoicePreviewActivity;
import com.garbevo.takuinsharedlib.print.StringPrintTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.AppServerStandIn;
import unnamed.DepositPreviewFragment;
import unnamed.PaymentFragment;
import unnamed.PreviewCloseActivity;

/** Cash deposits and withdrawals, and insurance deposits taken with a sale. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    private SQLiteDatabase db;

    @Before
    public void twoProducts() throws Exception {
        // The payments query below reads this database, so it sees the rows the activity writes.
        db = SaleTest.offline();
        SaleTest.coffeeAndTea(db);
    }

    @After
    public void stopServer() {
        // Stopping after every test means a server started by one test cannot answer the next.
        AppServerStandIn.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWithdrawalGreaterThanTheCashIsBookedAndUploaded() throws Exception {
        AppServerStandIn server = AppServerStandIn.start();
        LicensedDevice.set();
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "Ana", "ana");
        // Building DepositActivity from the intent that the btnMoney click started gives it the
        // same extras the app passes.
        DepositActivity money = Robolectric.buildActivity(DepositActivity.class, Launcher.press(activity, R.id.btnMoney)).setup().get();
        DepositFragment form = (DepositFragment) money.getSupportFragmentManager().findFragmentById(R.id.fragmentDeposit);
        // Spinner position 1 is the choice that, as the checks below show, is booked as type 5
        // with a negative total.
        form.typeSpinner.setSelection(1);
        // Zero is refused: saving sets the amount error and books nothing, so the payments table
        // still has one row once 50 is saved.
        form.amountField.setText("0");
        money.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(activity.getString(R.string.amount_value_error), form.amountField.getError().toString());

        form.amountField.setText("50");
        // No sale has been made, so 50 is more than the cash held, yet the withdrawal is still
        // booked as one payment of -50.
        money.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
        String receipt;
        try (Cursor c = db.rawQuery("SELECT receipt, type, total FROM payments", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            receipt = c.getString(0);
            assertEquals(5, c.getInt(1));
            assertEquals(-50.0, c.getDouble(2), 0.001);
        }
        // The upload is awaited rather than asserted at once; the receipt id read from the payment
        // is the key looked for in the server's receipts table.
        assertTrue(LicensedDevice.await(() -> server.table(LicensedDevice.SERIAL, "receipts").containsKey(receipt)));
    }

    @Test
    public void aDepositTakenWithASaleIsPrintedListedAndOpensItsReceipt() throws Exception {
        SalesActivity activity = Launcher.start();
        Launcher.logIn(activity, "DEMO", "demo");
        // Clicking grid position 0 puts one product on the ticket; page 1 then holds the payment
        // fragment under the pager tag f1.
        shadowOf((GridView) activity.findViewById(R.id.productsListGV)).performItemClick(0);
        activity.pager.setCurrentItem(1, false);
        idle();
        PaymentFragment payment = (PaymentFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        payment.depositCheckBox.setChecked(true);
        payment.depositAmountBox.setText("20");
        payment.depositNameBox.setText("Ivo Ivić");
        SaleTest.charge(activity);
        String printed = "";
        // Every service started so far is drained. Only those with a task extra carry a
        // StringPrintTask, and their contents are joined so one check covers all printed output.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getParcelableExtra("task") != null) printed += ((StringPrintTask) i.getParcelableExtra("task")).content;
        }
        // The amount is matched between > and <, so it must be the whole text of an element in the
        // printed markup.
        assertTrue(printed, printed.contains("Ivo Ivić") && printed.contains(">20.00<"));

        InsuranceDepositActivity deposits = Robolectric.buildActivity(InsuranceDepositActivity.class, Launcher.press(activity, R.id.btnDeposits)).setup().get();
        idle();
        RecyclerView rows = deposits.findViewById(R.id.rvDeposits);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The RecyclerView has had no layout pass, so it is measured and laid out by hand to
        // create the view for row 0 before it is clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        idle();
        DepositPreviewFragment preview = (DepositPreviewFragment) deposits.getSupportFragmentManager().findFragmentById(R.id.depositContainer);
        assertTrue(((android.widget.LinearLayout) preview.getView().findViewById(R.id.canvas)).getChildCount() > 0);
        preview.getView().findViewById(R.id.btnViewRental).performClick();
        Intent open = shadowOf(deposits).getNextStartedActivity();
        assertEquals(PreviewCloseActivity.class.getName(), open.getComponent().getClassName());
        PreviewCloseActivity close = Robolectric.buildActivity(PreviewCloseActivity.class, open).setup().get();
        assertTrue(close.isFinishing());
        assertEquals(InvoicePreviewActivity.class.getName(), shadowOf(close).getNextStartedActivity().getComponent().getClassName());
    }
}
