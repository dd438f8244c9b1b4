/*
 * Fills list rows for product lines on an editing screen. getView hands every request to
 * getCustomView, which inflates a new row or reuses the given one. It then writes the 1-based row
 * number, the model name, the formatted price and the unit name, and sets up two image buttons.
 * The editable flag, set from outside, decides whether the buttons are tinted and inert or clear
 * and clickable. Both button listeners receive the adapter's context, which must be the edit
 * activity.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.ProductModel;

import java.util.ArrayList;
import java.util.MissingResourceException;

public class ProductLineListAdapter extends ArrayAdapter {
    public boolean editable;
    public final int layoutResource;
    public final ArrayList items;
    public final LayoutInflater inflater;

    /**
     * Applies the color filter that marks the buttons as disabled when editing is off.
     */
    public final ColorFilterHelper iconTinter;
    public ProgressDialogBuilder host;

    public ProductLineListAdapter(final Context context, final int layoutResource, final ArrayList items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.iconTinter   = new ColorFilterHelper();
    }

    public View getCustomView(View view, final int n) {
        try {
            ListRowWrapper wrapper;
            if (view == null) {
                view = this.inflater.inflate(this.layoutResource, (ViewGroup)null);
                wrapper = new ListRowWrapper(this, view);
            } else {
                // A reused row is read back from its tag as a ListRowWrapper, so any row view
                // passed in must carry one there.
                wrapper = (ListRowWrapper)view.getTag();
            }
            final ProductLine item = (ProductLine) this.getItem(n);
            // A null item leaves the row as it was, so a reused row keeps its earlier text.
            if (item == null) {
                return view;
            }
            final String name = item.name;
            final ProductModel model = item.model;
            TextView rowNrView = wrapper.rowNrView;
            View rowView = wrapper.rowView;
            // Each child view is looked up once per row and then cached in the wrapper. A missing
            // ID throws MissingResourceException; the catch below logs it and returns the row with
            // only the fields set so far.
            if (rowNrView == null) {
                wrapper.rowNrView = (rowNrView = (TextView)rowView.findViewById(R.id.rowNr));
                if (rowNrView == null) {
                    throw new MissingResourceException("Missing TextView with R.id.rowNr resource ID", "ListRowWrapper", "R.id.rowNr");
                }
            }
            // Positions start at 0, so the first row shows "1".
            rowNrView.setText((CharSequence)String.valueOf(n + 1));
            TextView titleView = wrapper.titleView;
            if (titleView == null) {
                wrapper.titleView = (titleView = (TextView)rowView.findViewById(R.id.title));
                if (titleView == null) {
                    throw new MissingResourceException("Missing TextView with R.id.title resource ID", "ListRowWrapper", "R.id.title");
                }
            }
            titleView.setText((CharSequence)model.getName());
            TextView countView = wrapper.countView;
            if (countView == null) {
                wrapper.countView = (countView = (TextView)rowView.findViewById(R.id.count));
                if (countView == null) {
                    throw new MissingResourceException("Missing TextView with R.id.count resource ID", "ListRowWrapper", "R.id.count");
                }
            }
            // The count view is filled with the item's price in the shared amount format.
            countView.setText((CharSequence) CurrencyFormats.amountFormat.format(item.price));
            TextView unitsView = wrapper.unitsView;
            if (unitsView == null) {
                unitsView = (wrapper.unitsView = (TextView)rowView.findViewById(R.id.units));
                if (unitsView == null) {
                    throw new MissingResourceException("Missing TextView with R.id.units resource ID", "ListRowWrapper", "R.id.units");
                }
            }
            unitsView.setText((CharSequence) model.printUnitName());
            // This cast throws ClassCastException, which is not caught here, if the adapter was
            // built with another context.
            final TakuinEditActivity context = (TakuinEditActivity)this.getContext();
            final ImageButton firstButton = wrapper.firstButton();
            if (this.editable) {
                ColorFilterHelper.clearColorFilter(firstButton.getDrawable());
                firstButton.setFocusable(true);
                firstButton.setClickable(true);
            }
            else {
                this.iconTinter.applyColorFilter(firstButton.getDrawable());
                firstButton.setFocusable(false);
                firstButton.setClickable(false);
            }
            // Both buttons carry the item name as their tag, for use by their listeners.
            firstButton.setTag((Object)name);
            firstButton.setOnClickListener((View.OnClickListener)new ClickHandler2(this, context, (byte) 5));
            // Setting a click listener makes an Android view clickable. Repeating the state here
            // keeps the button inert when editing is off.
            firstButton.setClickable(this.editable);
            final ImageButton secondButton = wrapper.secondButton();
            if (this.editable) {
                ColorFilterHelper.clearColorFilter(secondButton.getDrawable());
                secondButton.setFocusable(true);
                secondButton.setClickable(true);
            }
            else {
                this.iconTinter.applyColorFilter(secondButton.getDrawable());
                secondButton.setFocusable(false);
                secondButton.setClickable(false);
            }
            secondButton.setTag((Object)name);
            // The listener captures position n as it was when the row was bound.
            secondButton.setOnClickListener((View.OnClickListener)new SaleActionClickListener(this, n, context));
            secondButton.setClickable(this.editable);
        }
        catch (MissingResourceException e) {
            Log.e("ProductLineListAdapter", "getCustomView", (Throwable)e);
        }
        return view;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        // The parent is not passed on, and rows are inflated with a null root.
        return this.getCustomView(view, n);
    }
}
