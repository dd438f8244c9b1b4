package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.garbevo.takuin.app.fragments.ProductBrowse_Fragment;
import com.garbevo.takuin.app.model.ProductFilter;

/**
 * Reacts to text typed into one field, chosen by kind: 0 the received amount on the payment
 * screen (shows the change), 1 the name query of the product filter, any other kind the stock
 * document number (parks the draft).
 */
public final class AmountTextWatcher implements TextWatcher {
    public final Object owner;
    public final byte kind;

    public AmountTextWatcher(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                PaymentFragment fragment = (PaymentFragment) owner;
                // Change is received minus the ticket total; an empty, unreadable or short
                // amount shows zero change.
                double change = -1.0d;
                String text = s.toString().trim().replace(',', '.');
                if (!text.isEmpty()) {
                    try {
                        change = Double.parseDouble(text) - fragment.takuinViewModel.getTicket().getTotal();
                    } catch (NumberFormatException e) {
                        change = -1.0d;
                    }
                }
                fragment.returnBox.setText(change > 0.0d ? ValueFormatter.GROUPED_DECIMAL.format(change) : CityColumns.emptyAmount());
                return;
            }
            case 1: {
                ProductBrowse_Fragment fragment = (ProductBrowse_Fragment) owner;
                ProductFilter filter = fragment.filter;
                String query = s.toString();
                if (query.equals(filter.getNameQuery())) {
                    return;
                }
                fragment.applyFilter(query, filter.getNameMatchMode(), filter.getCategoryId(), filter.getServiceState(),
                        filter.getCatalogState(), filter.getIngredientsState(), filter.getSortOrder());
                return;
            }
            default:
                ((StockDocumentFragment) owner).schedulePersist();
                return;
        }
    }
}
