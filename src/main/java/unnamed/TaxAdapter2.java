package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garbevo.takuin.app.model.TaxModel;

import java.util.ArrayList;

/**
 * The taxes of one tax category. While editable, a click on a row removes that tax from the
 * category; otherwise rows do nothing.
 */
public final class TaxAdapter2 extends TaxAdapter {
    public boolean editable;

    public TaxAdapter2(Context context, ArrayList<TaxModel> taxes) {
        super(context, taxes);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TaxModel tax = getItem(position);
        // Rows are recycled, so both branches set the listener.
        if (editable && tax != null) {
            view.setOnClickListener(new ClickHandler2(this, tax, (byte) 8));
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        return view;
    }
}
