package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.garbevo.takuin.app.model.CityModel;
import com.garbevo.takuin.app.model.PartnerModel;

import java.util.ArrayList;

/**
 * Suggestions of the partner dialog: kind 0 cities (post code and name), 1 partners by name, 2
 * partners by tax ID. ListFilter narrows displayed to the entries starting with the typed text.
 */
public final class CityAdapter extends ArrayAdapter {
    public final byte kind;
    /** Every entry given. */
    public final ArrayList all;
    /** Working list of the filter. */
    public final ArrayList filtered = new ArrayList();
    /** The rows shown. */
    public final ArrayList displayed;
    public ListFilter filter;

    public CityAdapter(Context context, ArrayList items, byte kind) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        this.kind = kind;
        this.all = new ArrayList(items);
        this.displayed = new ArrayList(items);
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
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        Object item = displayed.get(position);
        if (kind == 0) {
            CityModel city = (CityModel) item;
            view.setText(city.getPost() == null ? city.getName() : city.getPost() + " " + city.getName());
        } else if (kind == 1) {
            view.setText(((PartnerModel) item).getName());
        } else {
            view.setText(((PartnerModel) item).getTaxId());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // ListFilter modes: 1 city names, 3 partner names, any other value partner tax IDs.
        if (filter == null) {
            filter = new ListFilter(this, kind == 0 ? (byte) 1 : kind == 1 ? (byte) 3 : (byte) 4);
        }
        return filter;
    }
}
