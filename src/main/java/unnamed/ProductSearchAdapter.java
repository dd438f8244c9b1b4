package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.ProductModel;

import java.util.List;

/**
 * Products of the tablet search list; the list's text filter matches their names.
 */
public final class ProductSearchAdapter extends ArrayAdapter<ProductModel> {
    public ProductSearchAdapter(Context context, int resource, List<ProductModel> products) {
        super(context, resource, R.id.text, products);
    }
}
