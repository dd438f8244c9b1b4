package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.ProductModel;

import java.util.List;

/**
 * Products offered by the action bar search field, matched on their names.
 */
public final class AutoCompleteAdapter extends ArrayAdapter<ProductModel> {
    public AutoCompleteAdapter(Context context, int resource, List<ProductModel> products) {
        super(context, resource, R.id.text, products);
    }
}
