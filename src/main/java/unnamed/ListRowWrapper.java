package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garbevo.takuin.app.R;

import java.util.MissingResourceException;

/**
 * Child views of one product line row, kept as the row's tag. The adapter fills the text views
 * on first bind; the buttons are looked up here on first use.
 */
public final class ListRowWrapper {
    public final ProductLineListAdapter adapter;
    public final View rowView;
    public TextView rowNrView;
    public TextView titleView;
    public TextView countView;
    public TextView unitsView;
    private ImageButton deleteButton;
    private ImageButton editButton;

    public ListRowWrapper(ProductLineListAdapter adapter, View rowView) {
        this.adapter = adapter;
        this.rowView = rowView;
        rowView.setTag(this);
    }

    /** The button that removes the line. */
    public ImageButton firstButton() {
        if (deleteButton == null) {
            deleteButton = find(R.id.deleteButton, "R.id.deleteButton");
        }
        return deleteButton;
    }

    /** The button that edits the line. */
    public ImageButton secondButton() {
        if (editButton == null) {
            editButton = find(R.id.editButton, "R.id.editButton");
        }
        return editButton;
    }

    private ImageButton find(int viewId, String name) {
        ImageButton button = (ImageButton) rowView.findViewById(viewId);
        if (button == null) {
            throw new MissingResourceException("Missing ImageButton with " + name + " resource ID", "ListRowWrapper", name);
        }
        return button;
    }
}
