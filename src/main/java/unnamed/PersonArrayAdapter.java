/*
 * Gives SelectableListAdapter a title and subtitle for each row: the person's name and the name of
 * the person's role. Every item must be a PersonModel, or the casts throw.
 */
package unnamed;

import android.content.Context;

import com.garbevo.takuinsharedlib.model.PersonModel;

import java.util.ArrayList;

public final class PersonArrayAdapter extends SelectableListAdapter {
    @Override
    public final String getSubTitle(Object item) {
        return ((PersonModel) item).getRoleModel().getName();
    }

    @Override
    public final String getTitle(Object item) {
        return ((PersonModel) item).getName();
    }

    public PersonArrayAdapter(Context context, int resource, ArrayList<PersonModel> objects) {
        super(context, resource, objects);
    }
}
