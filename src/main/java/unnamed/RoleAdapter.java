/*
 * List adapter over RoleModel items that shows each role's name as its title and an empty
 * subtitle.
 */
package unnamed;

import android.content.Context;

import com.garbevo.takuinsharedlib.model.RoleModel;

import java.util.ArrayList;

public final class RoleAdapter extends SelectableListAdapter {
    public RoleAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
    }
    
    @Override
    public final String getTitle(Object item) {
        // Every item has to be a RoleModel; any other type throws ClassCastException.
        return ((RoleModel) item).getName();
    }

    @Override
    public final String getSubTitle(Object item) {
        return "";
    }
}
