package unnamed;

import com.garbevo.takuin.app.R;

/**
 * View tag id that RecyclerView's ItemTouchHelper uses for a view's elevation before a drag.
 */
public abstract class RecyclerViewIds {
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
}
