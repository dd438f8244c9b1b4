package unnamed;

import android.app.Application;

/**
 * Holds the running Application for code that has no Context at hand. TakuinApplication sets it
 * in onCreate.
 */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    public Application application;

    public static AppHolder getInstance() {
        return INSTANCE;
    }
}
