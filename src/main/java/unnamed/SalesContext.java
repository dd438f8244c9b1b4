/*
 * Holds a SalesActivity and a UserPreferences in two final fields set once by the constructor,
 * with no behavior.
 */
package unnamed;

import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.io.UserPreferences;

public final class SalesContext {
    public final SalesActivity activity;
    public final UserPreferences preferences;

    public SalesContext(SalesActivity activity, UserPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
}
