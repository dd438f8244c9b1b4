/*
 * Dispatches a view click to one of ten actions chosen by the kind byte given at construction,
 * casting the stored target and payload to the types that action expects. The actions open a
 * deposit preview fragment, start a download with a progress dialog, pick a time, choose an
 * ingredient from a product list, print a preview, remove list items, confirm deletions or show a
 * count dialog for a ticket line. The creator must pair each kind with a matching target and
 * payload; a mismatch fails with ClassCastException only when the view is clicked. The handler
 * keeps no state between clicks apart from what the actions write into the target objects.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpClient;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.ProductEditActivity;
import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.db.TakuinDatabaseHandler;
import com.garbevo.takuin.app.fragments.Ingredients_Fragment;
import com.garbevo.takuin.app.model.DepositModel;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuinsharedlib.activities.DownloadActivity;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.interfaces.IAppPrinter;
import com.garbevo.takuinsharedlib.print.StringPrintTask;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Iterator;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 8 have their own case, and every other value,
     * negative ones included, runs the default branch.
     */
    public final byte kind;
    /**
     * Per-action argument, such as a DepositModel, the Button to disable or the preview text; its
     * type depends on kind.
     */
    public final Object payload;
    /**
     * Object the action works on, such as an adapter, fragment or activity; each branch casts it
     * to its own type.
     */
    public final Object target;

    public ClickHandler2(Object target, Object payload, byte b) {
        this.kind = b;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                // The deposit list fragment is reached through the adapter's holder, so the
                // adapter must have a holder with a fragment before the click.
                DepositListFragment depositListFragment = (DepositListFragment) ((DepositAdapter) target).holder.fragment;
                DepositModel depositModel = (DepositModel) payload;
                FragmentManager fragmentManager = depositListFragment.requireActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Only the deposit id is passed to the preview fragment, under the argument key
                // depositId.
                String uuid = depositModel.getId();

                Fragment fragment = new DepositPreviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("depositId", uuid);
                fragment.setArguments(bundle);

                // Replaces whatever fragment is in depositContainer, with no tag; with the back
                // stack entry below, Back pops this replacement and restores the previous
                // fragment.
                fragmentTransaction.replace(R.id.depositContainer, fragment, null);
                // addToBackStack throws when the transaction may not be added to the back stack;
                // then nothing is committed or shown.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            }
            case 1:
                DownloadActivity downloadActivity = (DownloadActivity) target;
                Button button = (Button) payload;
                // The button is disabled first so further taps cannot start a second download;
                // this branch never enables it again.
                button.setEnabled(false);
                // The listener built with tag 19 owns the progress dialog and is handed to
                // DownloadHandler together with the result handler and the URL.
                AnimatorListener anim = new AnimatorListener(downloadActivity, (byte) 19);
                String uri = downloadActivity.getDownloadUrl().toString();
                ActivityResultHandler taggedHandler = new ActivityResultHandler(downloadActivity, (byte) 10);
                AsyncHttpClient httpClient = HttpClientHelper.getHttpClient();
                String message = downloadActivity.getString(StringResources.msg_downloading);
                anim.reset();
                // The dialog gets a range of 0 to 100 and cannot be cancelled by the user, but
                // this method never shows it.
                anim.dialog = new ProgressDialog(downloadActivity);
                ((ProgressDialog) anim.dialog).setMessage(message);
                ((ProgressDialog) anim.dialog).setProgressStyle(1);
                ((ProgressDialog) anim.dialog).setIcon(DrawableIds.ic_action_download);
                ((ProgressDialog) anim.dialog).setMax(100);
                ((ProgressDialog) anim.dialog).setCancelable(false);
                // The request is asynchronous and sends no query parameters: onClick returns at
                // once and the outcome goes to DownloadHandler.
                httpClient.get(uri, null, new DownloadHandler(anim, taggedHandler, uri));
                return;
            case 2:
                ExceptionsFragment exceptionsFragment = (ExceptionsFragment) target;
                EditText editText = (EditText) payload;
                Calendar instance = Calendar.getInstance();
                // The picker's initial hour and minute are read from the current Calendar
                // instance, it uses a 24-hour view, and it reports the chosen time to a listener
                // built around the given EditText.
                new TimePickerDialog(exceptionsFragment.getContext(), new TimeFormatListener(editText, (byte) 0), instance.get(11), instance.get(12), true).show();
                return;
            case 3:
                Ingredients_Fragment getProduktIngredients = (Ingredients_Fragment) target;
                ProductEditActivity aktivnost = (ProductEditActivity) payload;
                AlertDialog.Builder showIngredients = new AlertDialog.Builder(aktivnost);
                showIngredients.setTitle(getProduktIngredients.getString(R.string.new_ingredient));
                showIngredients.setIcon(R.drawable.ingradients);
                // Back and taps outside the dialog do not close it.
                showIngredients.setCancelable(false);

                // The helper closes when this block ends, after the products have been read into
                // the adapter.
                try (SQLiteOpenHelper sQLiteOpenHelper = new TakuinDatabaseHandler(aktivnost)) {
                    SQLiteDatabase writableDatabase = sQLiteOpenHelper.getWritableDatabase();
                    String str = getProduktIngredients.productId;
                    // The products returned for the fragment's productId fill the dialog's list.
                    ProductListAdapter productListAdapter = new ProductListAdapter(aktivnost, R.layout.product_list_row, new ProductSqlite(writableDatabase).getOtherProducts(str));
                    showIngredients.setNegativeButton(getProduktIngredients.getString(R.string.cancel), new DialogCancelClickListener((byte) 8));
                    // Tapping a row goes to DialogClickAction with tag 1, which receives the
                    // fragment, the adapter and the activity.
                    DialogClickAction clickListener = new DialogClickAction(getProduktIngredients, productListAdapter, aktivnost, (byte) 1);
                    showIngredients.setAdapter(productListAdapter, clickListener);
                } catch (Exception e2) {
                    Log.e("IngredientsFragment", "connectControls(): ", e2);
                }

                showIngredients.create().show();
                return;
            case 4:
                ReceiptHeaderFooterEditor receiptHeaderFooterEditor = (ReceiptHeaderFooterEditor) target;
                String previewText = (String) payload;
                Context printerContext = receiptHeaderFooterEditor.activity;
                // With an empty template nothing is printed and the click has no effect.
                if (!receiptHeaderFooterEditor.template.isEmpty()) {
                    // For a package name p the class loaded is p.util.AppPrinterFactory, and it
                    // must have a public constructor that takes a single Context.
                    String packagePrefix = printerContext.getPackageName() + ".util.";
                    IAppPrinter printer = null;
                    // The printer implementation is looked up by name in the host app's package
                    try {
                        Class<?> cls = Class.forName(packagePrefix + "AppPrinterFactory");
                        Constructor<?> constructor = cls.getConstructor(Context.class);
                        printer = (IAppPrinter) constructor.newInstance(printerContext);
                    } catch (Exception e2) {
                        Log.e("SharedPrinterFactory", "getInstance: ", e2);
                    }
                    if (printer == null) {
                        return;
                    }
                    // The preview text from the payload is queued on the printer as a string print
                    // task, with the activity as its context.
                    StringPrintTask printTask = new StringPrintTask(previewText, "Pregled");
                    printer.pushPrintTask(printTask, printerContext);
                    return;
                }
                return;
            case 5:
                ProductLineListAdapter productLineListAdapter = (ProductLineListAdapter) target;
                EditActivity takuinEditActivity = (TakuinEditActivity) payload;
                // Removal goes through the iterator so the list can change while it is walked;
                // only the first match is removed because the method returns straight after it.
                Iterator it = productLineListAdapter.items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ProductLine next = (ProductLine) it.next();
                    // Compared with ==, so a line matches only when its name is the very object
                    // stored as the clicked view's tag.
                    if (next.name == view.getTag()) {
                        it.remove();
                        // After a removal the activity is marked as having unsaved changes and the
                        // list is redrawn; if nothing matches, neither happens.
                        takuinEditActivity.updateSaveState(true);
                        productLineListAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            case 6:
                ExceptionsAdapter exceptionsAdapter = (ExceptionsAdapter) target;
                OptionSettings optionSettings = (OptionSettings) payload;
                // The fragment is reached through the adapter's parent, whose target field must
                // hold an ExceptionsFragment.
                Fragment exceptionsFragment2 = (ExceptionsFragment) exceptionsAdapter.parent.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(exceptionsFragment2.getContext());
                builder.setMessage(R.string.working_hours_confirm_delete);
                // Only OK reaches OnClickDispatcher (tag 0) with the chosen OptionSettings; Cancel
                // has no listener and just closes the dialog.
                builder.setPositiveButton(android.R.string.ok, new OnClickDispatcher(exceptionsFragment2, optionSettings, (byte) 0));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                return;
            case 7:
                WorkingHoursFragmentHolder workingHoursFragmentHolder = (WorkingHoursFragmentHolder) target;
                WorkingHoursEntry workingHoursEntry = (WorkingHoursEntry) payload;
                // Same confirmation flow as the previous case, but here the fragment comes from
                // the holder's parent, and OK goes to OnClickDispatcher with tag 2 and the entry.
                Fragment fragment = (WorkingHoursFragment) workingHoursFragmentHolder.parent.target;
                Context context = fragment.requireContext();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setMessage(fragment.getString(R.string.working_hours_confirm_delete));
                builder2.setPositiveButton(android.R.string.ok, new OnClickDispatcher(fragment, workingHoursEntry, (byte) 2));
                builder2.setNegativeButton(android.R.string.cancel, null);
                builder2.show();
                return;
            case 8:
                CategoryTaxAdapter taxAdapter2 = (CategoryTaxAdapter) target;
                TaxModel taxModel = (TaxModel) payload;
                Iterator it2 = taxAdapter2.items.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    Object next2 = it2.next();
                    // Matches on the payload's id through isSame rather than on the object, so the
                    // payload may be a different instance with the same id; only the first match
                    // is removed and the list is then refreshed.
                    if (((TaxModel) next2).isSame(taxModel.getId())) {
                        it2.remove();
                        taxAdapter2.notifyDataSetChanged();
                        return;
                    }
                }
                return;
            default:
                // Every kind not handled above lands here, so target must be a ListRowViewHolder
                // and payload a TicketLineModel.
                ListRowViewHolder listRowViewHolder = (ListRowViewHolder) target;
                TicketLineModel ticketLineModel = (TicketLineModel) payload;
                ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(listRowViewHolder.layoutInflater.getContext(), true);
                // The new dialog is stored in the holder's row field, so it stays reachable
                // through the holder after onClick returns.
                listRowViewHolder.row = progressDialogBuilder;
                // Its starting value is the ticket line's current count.
                progressDialogBuilder.value = ticketLineModel.getCount();
                ProgressDialogBuilder progressDialogBuilder2 = listRowViewHolder.row;
                progressDialogBuilder2.show();
                ProgressDialogBuilder progressDialogBuilder3 = listRowViewHolder.row;
                // The dismiss listener, tag 1, gets the holder and the ticket line; it is attached
                // after the dialog is shown.
                DismissListener dismissListener = new DismissListener(listRowViewHolder, ticketLineModel, (byte) 1);
                progressDialogBuilder3.setOnDismissListener(dismissListener);
                return;
        }
    }
}
