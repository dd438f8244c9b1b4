/*
 * A list adapter that shows only the visible PermissionRow entries, each as a title and three
 * radio buttons for read, edit and no access. rows keeps the full list, while the superclass gets
 * a filtered copy made once, so getView positions index that copy. Recycled row views carry a
 * RowHolder that finds each child view once and caches it. Each bind sets the title, the checked
 * button, new click listeners and the shared enabled state.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.db.PermissionRow;

import java.util.ArrayList;
import java.util.MissingResourceException;

public final class PermissionRowAdapter extends ArrayAdapter {
    public final Context context;
    /**
     * Applies to all three buttons of a row when the row is next bound, and rows already shown
     * keep their old state.
     */
    public boolean enabled;
    public final LayoutInflater inflater;
    public final int layoutResID;
    public final ArrayList rows;

    public PermissionRowAdapter(Context context, int layoutResID, ArrayList rows) {
        // Visibility changes made to rows after construction are not reflected in the items.
        super(context, layoutResID, PermissionRowAdapter.visibleRows(rows));
        this.layoutResID = layoutResID;
        this.rows = rows;
        // context must be an EditActivity, since getView casts it on every call.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.context = context;
    }

    public static ArrayList visibleRows(ArrayList rows) {
        ArrayList visible = new ArrayList();
        // Keeps the original order, and if no row is visible the adapter is empty.
        for(Object item: rows) {
            if(((PermissionRow)item).visible) {
                visible.add(((PermissionRow)item));
            }
        }
        return visible;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        try {
            RowHolder row;
            if(convertView == null) {
                // The view is inflated without a parent. The holder starts empty and its views are
                // looked up lazily below.
                rowView = this.inflater.inflate(this.layoutResID, null);
                row = new RowHolder();
                row.title = null;
                row.readButton = null;
                row.editButton = null;
                row.noAccessButton = null;
                row.root = rowView;
                rowView.setTag(row);
            } else {
                // A recycled view must carry the RowHolder tag that was set when it was inflated.
                row = (RowHolder)convertView.getTag();
            }
            PermissionRow permission = (PermissionRow)this.getItem(position);
            EditActivity mainAct = (EditActivity)this.context;
            if(permission == null) {
                // A null item returns the view unbound, so a recycled view may still show its
                // previous row.
                return rowView;
            }
            TextView rowTitle = row.title;
            View root = row.root;
            if(rowTitle == null) {
                rowTitle = (TextView)root.findViewById(ViewIds.permissionTitle);
                row.title = rowTitle;
                if(rowTitle == null) {
                    // Each missing child throws to the catch below, which logs it and returns the
                    // row partly bound.
                    throw new MissingResourceException("Missing TextView with R.id.permissionTitle resource ID", "ListRowWrapper", "R.id.permissionTitle");
                }
            }
            rowTitle.setText(permission.name);
            RadioButton readButton = row.readButton;
            if(readButton == null) {
                readButton = (RadioButton)root.findViewById(ViewIds.rbRead);
                row.readButton = readButton;
                if(readButton == null) {
                    throw new MissingResourceException("Missing RadioButton with R.id.read resource ID", "ListRowWrapper", "R.id.read");
                }
            }
            RadioButton editButton = row.editButton;
            if(editButton == null) {
                editButton = (RadioButton)root.findViewById(ViewIds.rbEdit);
                row.editButton = editButton;
                if(editButton == null) {
                    throw new MissingResourceException("Missing RadioButton with R.id.edit resource ID", "ListRowWrapper", "R.id.edit");
                }
            }
            RadioButton noAccessButton = row.noAccessButton;
            if(noAccessButton == null) {
                noAccessButton = (RadioButton)root.findViewById(ViewIds.rbNoAccess);
                row.noAccessButton = noAccessButton;
                if(noAccessButton == null) {
                    throw new MissingResourceException("Missing RadioButton with R.id.noAccess resource ID", "ListRowWrapper", "R.id.noAccess");
                }
            }
            // An available permission checks edit when edit is true and read otherwise, and an
            // unavailable one checks no access.
            if(permission.available) {
                editButton.setChecked(permission.edit);
                readButton.setChecked(!permission.edit);
            }
            else {
                noAccessButton.setChecked(true);
            }
            // Listeners are replaced on every bind so a recycled view acts on its current
            // permission. The bytes 0, 1 and 2 go with read, edit and no access.
            readButton.setOnClickListener(new PermissionClickListener(permission, mainAct, (byte) 0));
            editButton.setOnClickListener(new PermissionClickListener(permission, mainAct, (byte) 1));
            noAccessButton.setOnClickListener(new PermissionClickListener(permission, mainAct, (byte) 2));
            readButton.setEnabled(this.enabled);
            editButton.setEnabled(this.enabled);
            noAccessButton.setEnabled(this.enabled);
        }
        catch(MissingResourceException e) {
            Log.e("PermissionRow", "getCustomView", e);
            return rowView;
        }
        return rowView;
    }
}
