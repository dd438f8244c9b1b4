package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.model.TaxModel;

import java.util.ArrayList;

/**
 * The taxes of one tax category. While editable, a click on a row removes that tax from the
 * category; otherwise rows do nothing.
 */
public final class CategoryTaxAdapter extends TaxAdapter {
    public boolean editable;

    public CategoryTaxAdapter(Context context, ArrayList<TaxModel> taxes) {
        super(context, taxes);
    }

    @Override
    public final void bindRow(ListRowHolder holder, Object item) {
        // Rows are recycled, so both branches set the listener.
        if (editable && item != null) {
            holder.row.setOnClickListener(new ClickHandler2(this, (TaxModel) item, (byte) 8));
        } else {
            holder.row.setOnClickListener(null);
            holder.row.setClickable(false);
        }
    }
}
