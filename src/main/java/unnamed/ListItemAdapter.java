package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garbevo.takuinsharedlib.model.ServerSyncScriptsModel;

import java.util.List;

/**
 * Lists the queued server sync scripts of a ServerSyncFragment, one row per script showing its
 * name. rowLayout must be a TextView.
 */
public final class ListItemAdapter extends ArrayAdapter<ServerSyncScriptsModel> {
    public LayoutInflater inflater;
    public int rowLayout;

    public ListItemAdapter(int rowLayout, Context context, List<ServerSyncScriptsModel> items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(rowLayout, parent, false));
        ServerSyncScriptsModel script = getItem(position);
        row.setText(script == null ? "" : script.getName());
        return row;
    }
}
