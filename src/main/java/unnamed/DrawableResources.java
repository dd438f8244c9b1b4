package unnamed;

import com.garbevo.takuin.app.R;

/**
 * Drawable resource ids, taken from the app's R.
 */
public abstract class DrawableResources {
    public static final int ic_action_download = R.drawable.ic_action_download;
}
