package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevo.takuin.app.R;

import java.util.MissingResourceException;

/**
 * Child views of one product row, kept as the row's tag. Views are looked up on first use. It is a
 * ListRowHolder, as the selection list's toggles read the row's tag as one.
 */
public final class ProductRowHolder extends ListRowHolder {
    public final View rowView;
    /** Id of the product shown in the row. */
    public String id;
    public TextView priceView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView ingredientsCheckView;
    private ImageView checkView;

    public ProductRowHolder(View rowView) {
        super(rowView);
        this.rowView = rowView;
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) find(R.id.title, "R.id.title");
        }
        return titleView;
    }

    public TextView getSubTitleView() {
        if (subTitleView == null) {
            subTitleView = (TextView) find(R.id.subtitle, "R.id.subtitle");
        }
        return subTitleView;
    }

    public ImageView getIngredientsCheckView() {
        if (ingredientsCheckView == null) {
            ingredientsCheckView = (ImageView) find(R.id.ingredientsCheck, "R.id.ingredientsCheck");
        }
        return ingredientsCheckView;
    }

    /** Shows the selection check; rows without one are skipped quietly. */
    public void setChecked(boolean checked) {
        if (checkView == null) {
            checkView = (ImageView) rowView.findViewById(R.id.check);
        }
        if (checkView != null) {
            checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
            checkView.setFocusable(false);
        }
    }

    private View find(int viewId, String name) {
        View view = rowView.findViewById(viewId);
        if (view == null) {
            throw new MissingResourceException("Missing view with " + name + " resource ID", "ProductRowHolder", name);
        }
        return view;
    }
}
