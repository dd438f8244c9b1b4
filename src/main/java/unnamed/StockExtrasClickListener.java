/*
 * Handles three kinds of click on a stock document screen, picked by mode. Mode 0 switches the
 * product list between list and grid layout, mode 1 opens a dialog for editing the document
 * extras, and any other value discards the draft. The layout toggle rebuilds the adapter, replays
 * an item animation and saves the choice in default shared preferences. The dialog fills its
 * fields from a StockExtrasEditor and hands that editor and the fields to
 * StockExtrasConfirmListener when OK is pressed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.StockDocumentExtras;

import java.util.Locale;

public final class StockExtrasClickListener implements View.OnClickListener {
    public final byte mode;
    public final StockDocumentFragment fragment;

    public StockExtrasClickListener(StockDocumentFragment fragment, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override public final void onClick(View view) {
        switch(mode) {
            case 0:
                // Toggle between list mode and grid mode
                fragment.gridMode = !fragment.gridMode;
                // After the mode update, the adapter is rebuilt because the row layout differs
                // between modes. The same products list backs both layouts.
                fragment.updateViewMode();
                // Rebuild the adapter for the new layout
                fragment.productsGrid.setAdapter(new ProductListAdapter(
                        fragment.requireActivity(),
                        fragment.gridMode ? R.layout.product_grid_tile : R.layout.product_list_row,
                        fragment.products));

                // Animate
                Animation anim = new ListItemAnimation();
                // A delay of 0.1 is a fraction of the 500 ms duration, so each item starts 50 ms
                // after the one before it, in list order.
                anim.setDuration(500);
                LayoutAnimationController controller = new LayoutAnimationController(anim, 0.1f);
                controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                fragment.productsGrid.setLayoutAnimation(controller);
                fragment.productsGrid.startLayoutAnimation();

                // Persist
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext());
                // apply saves the change without blocking the click, and stock_view_grid stores
                // the new mode.
                prefs.edit().putBoolean("stock_view_grid", fragment.gridMode).apply();
                break;
            case 1:
                Context context = fragment.requireContext();
                // The editor gets the fragment's current extras and a StockExtrasChangeCallback
                // bound to the same fragment.
                StockExtrasEditor holder = new StockExtrasEditor(
                    context,
                    fragment.extras,
                    new StockExtrasChangeCallback(fragment));
                View layout = LayoutInflater.from(context).inflate(R.layout.dialog_stock_extras, null);

                Spinner modeSpinner = layout.findViewById(R.id.taxMode);
                Spinner basisSpinner = layout.findViewById(R.id.extraBasis);
                EditText rebateEdit = layout.findViewById(R.id.rebatePct);
                EditText extraEdit = layout.findViewById(R.id.extraCost);

                // These labels must stay in TaxMode declaration order, because the selection below
                // uses the ordinal as the spinner position.
                final String[] modeLabels = new String[] {
                    context.getString(R.string.stock_extras_tax_none),
                    context.getString(R.string.stock_extras_tax_add),
                    context.getString(R.string.stock_extras_tax_deduct)
                };
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_item, modeLabels);
                modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                modeSpinner.setAdapter(modeAdapter);
                // The same rule holds for the basis labels and the basis enum's ordinals.
                final String[] basisLabels = new String[] {
                    context.getString(R.string.stock_extras_basis_value),
                    context.getString(R.string.stock_extras_basis_quantity)
                };
                ArrayAdapter<String> basisAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_item, basisLabels);
                basisAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                basisSpinner.setAdapter(basisAdapter);

                StockDocumentExtras initial = holder.extras;
                modeSpinner.setSelection(initial.getTaxMode().ordinal());
                basisSpinner.setSelection(initial.getBasis().ordinal());
                // Locale.US keeps a dot as the decimal separator whatever the device locale, so a
                // rebate of 7.5 shows as 7.50.
                rebateEdit.setText(String.format(Locale.US, "%.2f", initial.getRebatePct()));
                extraEdit.setText(String.format(Locale.US, "%.2f", initial.getExtraCost()));

                // A null cancel listener just closes the dialog.
                new AlertDialog.Builder(context)
                    .setTitle(R.string.stock_extras_title)
                    .setView(layout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok,
                            new StockExtrasConfirmListener(holder, rebateEdit,
                                    extraEdit, modeSpinner, basisSpinner))
                    .show();
                break;
            default:
                fragment.discardDraft();
                break;
        }
    }
}
