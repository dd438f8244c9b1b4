package unnamed;

import com.garbevo.takuin.app.R;

/**
 * Menu resource ids, taken from the app's R.
 */
public abstract class MenuRes {
    public static final int menu_edit = R.menu.menu_edit;
    public static final int menu_log_display = R.menu.menu_log_display;
}
