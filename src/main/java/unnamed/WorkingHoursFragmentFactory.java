/*
 * Creates the working hours screen's fragments by kind. Kind 0 makes a WorkingHoursFragment and
 * stores it in activity.hoursFragment; any other kind makes an ExceptionsFragment and stores it in
 * activity.progressHelper. Each call creates a new fragment and replaces the stored reference, so
 * the activity always holds the latest one returned.
 */
package unnamed;

import com.garbevo.takuin.app.activities.WorkingHoursActivity;
import com.garbevo.takuinsharedlib.interfaces.IFragmentFactory;

public final class WorkingHoursFragmentFactory implements IFragmentFactory {
    public final WorkingHoursActivity activity;
    public final byte kind;

    public WorkingHoursFragmentFactory(final WorkingHoursActivity activity, final byte b) {
        this.kind = b;
        this.activity = activity;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment() {
        final byte kind = this.kind;
        final WorkingHoursActivity activity = this.activity;
        switch (kind) {
            case 0: {
                final int defaultTab = WorkingHoursActivity.DEFAULT_TAB;
                activity.hoursFragment = new WorkingHoursFragment();
                return activity.hoursFragment;
            }
            default: {
                final int defaultTab = WorkingHoursActivity.DEFAULT_TAB;
                activity.progressHelper = new ExceptionsFragment();
                return activity.progressHelper;
            }
        }
    }
}
