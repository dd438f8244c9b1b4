package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.garbevo.takuinsharedlib.util.AvaliableDb;

import java.util.ArrayList;

/**
 * Databases offered to the device registration field, one row per database name. ListFilter
 * mode 0 narrows displayed to the names starting with the typed text.
 */
public final class DatabaseAdapter extends ArrayAdapter {
    /** Every database of the server reply. */
    public final ArrayList all;
    /** Working list of the filter. */
    public final ArrayList filtered = new ArrayList();
    /** The rows shown. */
    public final ArrayList displayed;
    public final int resource;
    public ListFilter filter;

    public DatabaseAdapter(Context context, int resource, ArrayList databases) {
        super(context, resource);
        this.resource = resource;
        this.all = new ArrayList(databases);
        this.displayed = new ArrayList(databases);
    }

    @Override
    public int getCount() {
        return displayed.size();
    }

    @Override
    public Object getItem(int position) {
        return displayed.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        view.setText(((AvaliableDb) displayed.get(position)).getDBName());
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter(this, (byte) 0);
        }
        return filter;
    }
}
