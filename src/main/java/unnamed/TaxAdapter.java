package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garbevo.takuin.app.model.TaxModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Taxes for a list or a spinner: each row shows the name and the rate, e.g. "PDV 25%".
 * items is the adapter's own list, so add, addAll and clear change it too.
 */
public class TaxAdapter extends ArrayAdapter<TaxModel> {
    public final ArrayList<TaxModel> items;

    public TaxAdapter(Context context, ArrayList<TaxModel> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.items = items;
    }

    /** Replaces the taxes shown; the caller calls notifyDataSetChanged. */
    public void setItems(Collection<TaxModel> taxes) {
        setNotifyOnChange(false);
        clear();
        addAll(taxes);
        setNotifyOnChange(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    private View label(View view, int position) {
        TaxModel tax = getItem(position);
        if (view instanceof TextView && tax != null) {
            ((TextView) view).setText(tax.getName() + " " + tax.printRate());
        }
        return view;
    }
}
