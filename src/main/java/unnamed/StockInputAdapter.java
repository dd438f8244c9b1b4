package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.db.ProductLine;

import java.util.ArrayList;

/**
 * Lines of the stock document screen: name, an editable quantity, the landed cost per unit and a
 * remove button. The fragment pushes the landed costs and tax rates in after each calculation.
 */
public final class StockInputAdapter extends ArrayAdapter {
    public final int layoutResource;
    public final ArrayList items;
    public boolean editable;
    public boolean showLandedCost;
    /** Landed cost per line position; null or short arrays show nothing. */
    public double[] landedCosts;
    /** Tax rate (fraction) per line position, shown next to the cost when taxMode is on. */
    public double[] taxRates;
    public boolean taxMode;
    public Runnable onQuantityChange;
    public Runnable onRemove;

    public StockInputAdapter(Context context, int layoutResource, ArrayList items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.items = items;
    }

    /** Writes the landed cost of the line at position into view, or hides it. */
    public void bindLandedCost(TextView view, int position, ProductLine item) {
        if (view == null) return;
        if (!showLandedCost || item == null || landedCosts == null || position >= landedCosts.length) {
            view.setVisibility(View.GONE);
            return;
        }
        String text = CurrencyFormats.amountFormat.format(landedCosts[position]);
        if (taxMode && taxRates != null && position < taxRates.length) {
            text += " (" + ValueFormatter.PERCENT.format(taxRates[position]) + ")";
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        }
        final ProductLine item = (ProductLine) getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item == null ? "" : item.name);
        EditText quantityEdit = row.findViewById(R.id.lineQuantity);
        // A recycled row drops the watcher of its earlier line before the text is set.
        Object oldWatcher = quantityEdit.getTag();
        if (oldWatcher instanceof TextWatcher) {
            quantityEdit.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        quantityEdit.setText(item == null ? "" : CurrencyFormats.quantityFormat.format(item.quantity));
        quantityEdit.setEnabled(editable);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (item == null) return;
                String text = s.toString().trim().replace(',', '.');
                double quantity;
                try {
                    quantity = text.isEmpty() ? 0.0 : Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    return;
                }
                if (quantity == item.quantity) return;
                item.quantity = quantity;
                if (onQuantityChange != null) onQuantityChange.run();
            }
        };
        quantityEdit.addTextChangedListener(watcher);
        quantityEdit.setTag(watcher);
        View removeButton = row.findViewById(R.id.lineRemove);
        removeButton.setEnabled(editable);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) return;
                remove(item);
                if (onRemove != null) onRemove.run();
            }
        });
        bindLandedCost((TextView) row.findViewById(R.id.lineLandedCost), position, item);
        return row;
    }
}
