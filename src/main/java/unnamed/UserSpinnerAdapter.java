/*
 * Shows each person's name in the text view of a spinner row. The closed row and the drop-down row
 * go through one binding method, with separate layouts that start out equal.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.model.PersonModel;

import java.util.List;

/**
 * Users of the login spinner, each row showing the user's name.
 */
public final class UserSpinnerAdapter extends ArrayAdapter<PersonModel> {
    /** Set by the activity before the spinner shows rows. */
    public static LayoutInflater inflater;

    public final int resource;
    /**
     * Not final, so the drop-down can be given a layout different from the closed spinner's after
     * construction.
     */
    public int dropDownResource;

    public UserSpinnerAdapter(Context context, int resource, List<PersonModel> users) {
        // The text view id passed to the superclass is the same one bindRow fills.
        super(context, resource, R.id.text, users);
        this.resource = resource;
        this.dropDownResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, dropDownResource);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int layout) {
        View row = convertView;
        if (row == null) {
            // The shared static inflater wins when it is set. Otherwise an inflater is taken from
            // the adapter's own context.
            LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getContext());
            row = li.inflate(layout, parent, false);
        }
        // getItem may return null, and then the row shows an empty name instead of failing.
        PersonModel user = getItem(position);
        ((TextView) row.findViewById(R.id.text)).setText(user == null ? "" : user.getName());
        return row;
    }
}
