package unnamed;

import com.garbevo.takuin.app.R;

/**
 * Ids of inflated resources, taken from the app's R: the progress layout and the preference
 * screens (res/xml) that the settings fragments load.
 */
public abstract class LayoutIds {
    public static final int prefs_device_settings = R.xml.prefs_device_settings;
    public static final int prefs_edit_receipt = R.xml.prefs_edit_receipt;
    public static final int prefs_update_app = R.xml.prefs_update_app;
    public static final int progress_layout = R.layout.progress_layout;
}
