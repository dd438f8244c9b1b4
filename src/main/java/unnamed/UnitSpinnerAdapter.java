package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.model.UnitModel;

import java.util.ArrayList;

/**
 * Unit rows for the product's unit spinner: the unit name, no subtitle.
 */
public final class UnitSpinnerAdapter extends SelectableListAdapter {
    public UnitSpinnerAdapter(Context context, int layoutResId, ArrayList objects) {
        super(context, layoutResId, objects);
    }

    @Override
    public final String getTitle(Object item) {
        return ((UnitModel) item).getName();
    }

    @Override
    public final String getSubTitle(Object item) {
        return "";
    }
}
