/*
 * One item-click listener shared by several list screens: type picks the branch, and target is
 * cast to the object that branch works on. Type 0 copies the picked database name into an
 * autocomplete field. Type 1 adds the picked product to the sales ticket and closes the search UI.
 * Type 2 opens a log view for a sync script with its JSON pretty-printed. Type 3 opens a preview
 * of the picked invoice. Any other value toggles selection in the unsigned-documents list and
 * refreshes its menu.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.fragments.UnsignedBrowse_Fragment;
import com.garbevo.takuin.app.model.ProductModel;
import com.garbevo.takuinsharedlib.activities.InvoiceBrowserActivity;
import com.garbevo.takuinsharedlib.activities.InvoicePreviewActivity;
import com.garbevo.takuinsharedlib.activities.LogDisplayActivity;
import com.garbevo.takuinsharedlib.fragments.SharedInvoiceBrowser_Fragment;
import com.garbevo.takuinsharedlib.interfaces.IReceiptInfo;
import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;
import com.garbevo.takuinsharedlib.util.AvaliableDb;

import java.text.DecimalFormat;
import java.util.MissingResourceException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    // Selects which kind of target this listener handles.
    public final byte type;
    /**
     * Must be an instance of the class the chosen branch casts to; otherwise the click throws
     * ClassCastException.
     */
    public final Object target;

    public ItemClickListener(final Object target, final byte type) {
        this.type = type;
        this.target = target;
    }

    public final void onItemClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {
        switch (type){
            // The adapter items here must be AvaliableDb, whose name replaces the field's text.
            case 0:
                    ((AutoCompleteTextView)target).setText(((AvaliableDb)parent.getItemAtPosition(position)).getDBName());
                break;
            case 1:
                final SalesActivity activity = ((SalesActivity)target);
                final DecimalFormat printFormat = SalesActivity.PRICE_FORMAT;
                final ProductModel selectedProduct = (ProductModel)parent.getItemAtPosition(position);
                // A null item is skipped, which leaves the search UI open and the ticket
                // unchanged.
                if (selectedProduct != null) {
                    // Adds a quantity of 1.0 of the picked product to the ticket held by the
                    // activity's view model.
                    activity.viewModel.getTicket().addProduct(selectedProduct, 1.0D);
                    // Clears the query, hides the search view, shows the search menu item again
                    // and dismisses the keyboard, in that order.
                    activity.searchField.setText("");
                    activity.searchView.setVisibility(View.GONE);
                    activity.searchMenuItem.setVisible(true);
                    final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
                }
                break;
            case 2:
                final ServerSyncFragment fragment = (ServerSyncFragment) target;
                final ServerSyncScriptsModel script = (ServerSyncScriptsModel) parent.getItemAtPosition(position);
                final Intent intent = new Intent(fragment.activity, LogDisplayActivity.class);
                final String jsonText;
                try {
                    final JSONObject json = new JSONObject(script.getJson());
                    // toString(2) re-indents the JSON with two spaces per level. The extras and
                    // the launch sit inside the same try, so if the script's JSON fails to parse,
                    // only a log line is written and no activity starts.
                    jsonText = json.toString(2);
                    intent.putExtra("id", script.getId());
                    intent.putExtra("json", jsonText);
                    intent.putExtra("response", script.getResponse());
                    fragment.resultLauncher.launch(intent);
                }catch (final JSONException e){
                    Log.e("ServerSyncFragment", "Error parsing JSON for log display",e);
                }
                break;
            case 3:
                final SharedInvoiceBrowser_Fragment invoiceBrowser_fragment = (SharedInvoiceBrowser_Fragment) target;
                final InvoiceBrowserActivity invBuilderInvoiceBrowserActivity = invoiceBrowser_fragment.activity;
                // The item is read from the fragment's own invoice list adapter, not from parent,
                // so position must index that adapter.
                final SelectableListAdapter adapter = (SelectableListAdapter)
                        invoiceBrowser_fragment.invoiceList.getAdapter();
                final IReceiptInfo receipt = (IReceiptInfo) adapter.getItem(position);
                final Intent invoiceActivity = new Intent(invBuilderInvoiceBrowserActivity, InvoicePreviewActivity.class);
                // Passes the receipt ID and the fragment's path, and launches through the
                // fragment's result launcher so the preview can return a result.
                invoiceActivity.putExtra("invoice", receipt.getReceiptID());
                invoiceActivity.putExtra("path", invoiceBrowser_fragment.path);
                invoiceBrowser_fragment.resultLauncher.launch(invoiceActivity);
                break;
            default:
                // Reached for every type value other than 0 to 3.
                final UnsignedBrowse_Fragment fragment2 = (UnsignedBrowse_Fragment)target;
                try {
                    // A MissingResourceException from toggling is only logged. The menu refresh
                    // below runs either way.
                    fragment2.adapter.toggleItem(fragment2.listView, position);
                } catch (final MissingResourceException e) {
                    Log.e("UnsignedBrowse_Fragment", "onItemClickListener", e);
                }
                fragment2.refreshMenuItems();
        }
    }
}
