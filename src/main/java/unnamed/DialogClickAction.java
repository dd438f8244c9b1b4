/*
 * Handles a dialog button click in one of several ways chosen by mode, with the three untyped
 * slots first, second and third holding objects whose types depend on that mode. Mode 0 deletes
 * the demo-data categories ticked in a boolean array, deactivates the demo, can upload the
 * remaining device data and the open session, and then resets shared state. Mode 1 adds the
 * product at the clicked index to an ingredients list, or adds one to its existing line. Modes 2
 * and 3 show a dialog with their slots in different orders. Any other mode treats the text typed
 * into an EditText as either a percentage discount or a new price for a ticket line.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.Ingredients_Fragment;
import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.TakuinUploadListener;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.preferences_fragments.DemoDataFragment;
import com.garbevo.takuinsharedlib.sqlite.PersonSqlite;
import com.garbevo.takuinsharedlib.sqlite.RoleSqlite;
import com.garbevo.takuinsharedlib.sqlite.SessionSqlite;

import com.google.gson.JsonObject;

import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.UUID;

public final class DialogClickAction implements DialogInterface.OnClickListener {
    /**
     * Modes 0 to 3 have their own branches; every other value runs the ticket-line branch.
     */
    public final byte mode;
    /**
     * Each slot is cast in onClick to the type its mode expects, so a slot of the wrong type
     * throws ClassCastException when the dialog is clicked.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always builds mode 2, where first is the activity, second the title and third the message.
     */
    public DialogClickAction(FragmentActivity activity, String title, String message) {
        this.mode = 2;
        this.first = activity;
        this.second = title;
        this.third = message;
    }

    /**
     * The parameters come in the order second, first, third, mode, which differs from the field
     * order.
     */
    public DialogClickAction(Object second, Object first, Object third, byte mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object second;
        Object third;
        Object first;

        {
            first = this.first;
            second = this.second;
            third = this.third;
            switch (this.mode) {
                case 0: {
                    // Mode 0: second is the fragment, first the activity, and third a boolean
                    // array read at indexes 0 through 6, so it needs at least seven entries.
                    DemoDataFragment demoDataFragment = (DemoDataFragment) second;
                    Activity activity = (Activity) first;
                    boolean[] checked = (boolean[]) third;
                    // Records the most recent deletion group that has its own error message (2, 3,
                    // 4), or 5, so that the DatabaseException handler can choose a message;
                    // products and units leave it at 0.
                    int step = 0;
                    try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(activity)) {
                        SQLiteDatabase salesDB = db.getWritableDatabase();
                        StringBuilder messg = new StringBuilder();


                        // The message lists the ticked groups, and each group adds ", " only when
                        // an earlier one was ticked; for example, ticking only indexes 1 and 3
                        // gives deleted_success, a space, title_units, ", " and users.
                        messg.append(demoDataFragment.getString(R.string.deleted_success)).append(" ");
                        if (checked[0]) {
                            // Index 0 deletes all products and also all rows of TableSqlite code
                            // 2.
                            new ProductSqlite(salesDB).deleteAll();
                            new TableSqlite(salesDB, (byte) 2).deleteAll();
                            messg.append(demoDataFragment.getString(R.string.action_products));
                        }
                        if (checked[1]) {
                            new TableSqlite(salesDB, (byte) 12)
                                    .deleteAll();
                            if (checked[0]) {
                                messg.append(", ")
                                        .append(demoDataFragment.getString(
                                                R.string.title_units));
                            } else {
                                messg.append(demoDataFragment
                                        .getString(R.string.title_units));
                            }
                        }
                        if (checked[2]) {
                            if (checked[0] || checked[1]) {

                                messg.append(", ");
                            }
                            messg.append(demoDataFragment.getString(R.string.action_taxes));
                            // step is set before the two deletes so that a failure in either is
                            // reported with this group's message.
                            step = 2;
                            new TableSqlite(salesDB, (byte) 8)
                                    .deleteAll();
                            new TableSqlite(salesDB, (byte) 6).deleteAll();
                        }
                        if (checked[3]) {
                            if (checked[0] || checked[1] || checked[2]) {

                                messg.append(", ");
                            }
                            messg.append(demoDataFragment.getString(R.string.users));
                            step = 3;
                            new PersonSqlite(salesDB).deleteAll();
                        }

                        if (checked[4]) {
                            if (checked[0] || checked[1] || checked[2] || checked[3]) {

                                messg.append(", ");
                            }
                            messg.append(demoDataFragment.getString(
                                    R.string.roles_prompt));
                            step = 4;
                            new RoleSqlite(salesDB).deleteAll();
                        }
                        if (checked[5]) {

                            if (checked[0] || checked[1] || checked[2] || checked[3] ||
                                    checked[4]) {

                                messg.append(", ");
                            }
                            messg.append(demoDataFragment.getString(
                                    R.string.partner_title));
                            step = 5;
                            new TableSqlite(salesDB, (byte) 1)
                                    .deleteAll();
                        }


                        // The toast appears only when at least one box from index 0 to 5 is
                        // ticked; with none ticked, nothing is deleted or shown, but the steps
                        // below still run.
                        if (checked[0] || checked[1] || checked[2] ||
                                checked[3] || checked[4] || checked[5]) {
                            UiUtils2.makeToast(activity, messg.
                                    toString(), 1, 1).show();
                        }
                    } catch (DatabaseException e) {
                        // A deletion error skips the deletions after it. A DatabaseException from
                        // the tax category, user or role step gets that step's message; anything
                        // else gets a general message and a log entry.
                        UiUtils2.makeToast(activity, activity.getString(step == 2
                                ? R.string.tax_category_delete_msg : step == 3
                                ? R.string.person_delete_msg : step == 4
                                ? R.string.role_delete_msg : R.string.general_db_clear_error), 1, 2).show();
                    } catch (Exception e) {
                        UiUtils2.makeToast(activity, activity.getString(
                                R.string.general_db_clear_error), 1, 3).show();
                        Log.e("DEMODATAFRAGMENT", "demoAlertDialog: ", e);

                    }

                    // Both catch blocks fall through, so the demo is deactivated even when a
                    // deletion failed part way.
                    demoDataFragment.userPreferences.deactivateDemo();
                    // Index 6 uploads what is left after the deletions: one JSON payload built
                    // from the tables, products, ingredients, and non-admin roles and users,
                    // followed by the session data. Any exception here is only logged.
                    if (checked[6]) {
                        try (TakuinDatabaseHandler db = new TakuinDatabaseHandler(activity)) {
                            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                            HTTPService service = new HTTPService(activity);
                            JsonObject deviceData = service
                                    .postDeviceDataJson(
                                            new TableSqlite(sqLiteDatabase,
                                                    (byte) 12).getJsonObject(),
                                            new TableSqlite(sqLiteDatabase,
                                                    (byte) 8).getJsonObject(),
                                            new TableSqlite(sqLiteDatabase,
                                                    (byte) 6).getJsonObject(),
                                            new TableSqlite(sqLiteDatabase,
                                                    (byte) 13).getAllJson(),
                                            new TableSqlite(sqLiteDatabase,
                                                    (byte) 2).getJsonObject(),
                                            new ProductSqlite(sqLiteDatabase).getJsonObject(),
                                            new IngredientSqlite(sqLiteDatabase).getAllIngredients(),
                                            new RoleSqlite(sqLiteDatabase).getNonAdminJsonArray(),
                                            new PersonSqlite(sqLiteDatabase).getNonAdminUsersJsonArray(),
                                            new TableSqlite(sqLiteDatabase,
                                                    (byte) 1).getJsonObject());


                            // The device-data post is given no listener, so its outcome is not
                            // handled here.
                            service.postDataToServer(null,
                                    "uploadDeviceData.php", deviceData, null);
                            // The session payload wraps the session rows under the key "sessions".
                            JsonObject session = new JsonObject();
                            SessionSqlite sessionSqlite = new SessionSqlite(sqLiteDatabase);
                            session.add("sessions", sessionSqlite.getJsonObject());

                            // The listener is created with the table "session", the clause "_id =
                            // ?" and the id of the currently open session as its argument.
                            TakuinUploadListener session_listener = new TakuinUploadListener(
                                    "session",
                                    "_id = ?",
                                    new String[]{sessionSqlite.getOpenSession().getId()});
                            new HTTPService(activity).postDataToServer(null,
                                    "uploadSession.php",
                                    session,
                                    session_listener);
                        } catch (Exception e) {
                            Log.e("DEMODATAFRAGMENT", "postDataAndSessionToServer: ", e);
                        }
                    }

                    // These resets run whether or not index 6 was ticked and whether or not the
                    // upload failed.
                    WorkspaceHolder.getScriptInstance().setSignatureData(null);
                    ConnectionFailedListenerWrapper.reload();

                    return;

                }
                case 1: {

                    // Mode 1: second is the ingredients fragment, first the product adapter and
                    // third the edit activity; which is the clicked index in the product adapter.
                    Ingredients_Fragment ingredients_FragmentB = (Ingredients_Fragment) second;
                    ProductListAdapter pa = (ProductListAdapter) first;
                    ProductEditActivity pEA = (ProductEditActivity) third;
                    ingredients_FragmentB.currentProduct = (ProductModel) pa.getItem(which);
                    boolean contains = false;
                    if (ingredients_FragmentB.ingredientsAdapter.getCount() != 0) {
                        ProductLine pl = null;

                        // Scans every line and skips lines without a model; if the product appears
                        // more than once, pl ends up as the last matching line.
                        for (int i = 0; i < ingredients_FragmentB.ingredientsAdapter.getCount();
                             i++) {
                            ProductLine item = (ProductLine) ingredients_FragmentB.ingredientsAdapter.getItem(i);
                            if (item != null && item.model != null)
                                if (item.model.getId().equals(
                                        ingredients_FragmentB.currentProduct.getId())) {
                                    pl = item;
                                    contains = true;
                                }
                        }

                        // A product not yet listed is appended with a quantity of 1.0 and then
                        // sorted by the block below.
                        if (!contains) {
                            ingredients_FragmentB.ingredientsAdapter.insert(
                                    new ProductLine(ingredients_FragmentB.currentProduct.
                                            getName(), ingredients_FragmentB.currentProduct,
                                            1.0),
                                    ingredients_FragmentB.ingredientsAdapter.getCount());
                        } else {
                            // product already listed: add one more to its line
                            pl.price += 1.0;
                            // The existing-line path refreshes the list and marks the product as
                            // changed without sorting again.
                            ingredients_FragmentB.ingredientsAdapter.notifyDataSetChanged();
                            pEA.updateSaveState(true);
                        }
                    } else {
                        // An empty list always takes this path, and because contains stays false
                        // the new line is also sorted below.
                        ingredients_FragmentB.ingredientsAdapter.insert(
                                new ProductLine(ingredients_FragmentB.currentProduct.getName(),
                                        ingredients_FragmentB.currentProduct, 1.0),
                                ingredients_FragmentB.ingredientsAdapter.getCount());
                    }

                    // Both append paths arrive here, so the list is re-sorted with ItemComparator
                    // code 5 only after a new line has been inserted.
                    if (!contains) {
                        ingredients_FragmentB.ingredientsAdapter.sort(
                                new ItemComparator((byte) 5));
                        ingredients_FragmentB.ingredientsAdapter.notifyDataSetChanged();
                        pEA.updateSaveState(true);
                    }
                    break;
                }
                case 2:
                    // Mode 2 reads first as the activity and second as the title.
                    Logger4.showDialog((Activity) first, (String) second, (String) third);
                    break;
                case 3:
                    // Mode 3 swaps the first two: second is the activity and first the title.
                    Logger4.showDialog((FragmentActivity) second, (String) first,
                            (String) third);
                    break;
                default: {

                    // Default mode: second is the row's view holder, first the ticket line and
                    // third the input field. A selected row treats the input as a discount;
                    // otherwise the input is a new price.
                    ListRowViewHolder ListRowViewHolder = (ListRowViewHolder)
                            second;
                    TicketLineModel tkLine = (TicketLineModel) first;
                    EditText editText = (EditText) third;
                    LayoutInflater inflater = ListRowViewHolder.layoutInflater;
                    TicketModel ticketModel = ListRowViewHolder.parent.ticket;
                    if (ListRowViewHolder.selected) {
                        // The discount line goes directly after the edited line at lineNo + 1; if
                        // the line is not in the ticket, indexOf returns -1 and the discount is
                        // inserted at position 0.
                        int lineNo = ticketModel.getTicketLines().indexOf(tkLine);
                        Context context = inflater.getContext();
                        String discount = editText.getText().toString();
                        Scanner scanner = new Scanner(discount);
                        double discountValue;
                        // the entered text is a percentage of the line price
                        try {
                            // Only the first whitespace-separated token is parsed, and a value
                            // outside 0 to 100, or text that does not parse, gives 0. For example,
                            // "10" on a line priced 25.0 gives 2.5.
                            double percent = Double.parseDouble(scanner.next());
                            if (percent >= 0.0 && percent <= 100.0) {
                                discountValue = percent / 100.0 * tkLine.getPrice();
                            } else {
                                discountValue = 0.0;
                            }
                        } catch (Exception e) {
                            discountValue = 0.0;
                        }
                        // A zero discount, whether from 0% or from invalid input, adds no line.
                        if (discountValue > 0) {
                            String name = MessageFormat.format(
                                    context.getString(R.string.discount_line), discount);
                            // The new line copies the product, ticket, count and tax id, gets a
                            // random UUID as its id, and stores the discount as a negative price,
                            // such as -2.5. Its name is formatted from the raw input text.
                            ticketModel.addTicketLine(lineNo + 1,
                                    new TicketLineModel(UUID.randomUUID().toString(),
                                            lineNo + 1, name,
                                            tkLine.getProductModel(),
                                            tkLine.getTicket(), tkLine.getCount(),
                                            tkLine.getTaxId(), (-discountValue)
                                    ));
                        }
                    } else {
                        TextView textView = ListRowViewHolder.priceView;
                        String newPrice = editText.getText().toString();
                        // Empty input leaves the price unchanged, but the ticket is still notified
                        // and the keyboard still hidden.
                        if (!newPrice.isEmpty()) {
                            Scanner sc = new Scanner(newPrice);
                            try {
                                // Only the first token is parsed; if it fails, the toast is shown
                                // and neither the view nor the line price changes.
                                double double1 = Double.parseDouble(sc.next());

                                Double value = double1;
                                textView.setText(CurrencyFormats.
                                        currencyFormatter.format(value));
                                tkLine.setPrice(double1);
                            } catch (NumberFormatException | NoSuchElementException e) {
                                StringUtils.configureToast(Toast.makeText(
                                                inflater.getContext(),
                                                R.string.illegal_price_value,
                                                Toast.LENGTH_LONG)).
                                        show();
                            }
                        }
                        ticketModel.notifyTicketsChanged();
                        // This assumes the inflater's context is an Activity, because it is cast
                        // before the keyboard is hidden.
                        UiUtils2.hideKeyboard((Activity) inflater.getContext());
                    }


                    break;
                }
            }
        }
    }
}
