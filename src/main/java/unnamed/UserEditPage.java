package unnamed;

import com.garbevo.takuinsharedlib.activities.UserEditActivity;
import com.garbevo.takuinsharedlib.interfaces.IFragmentFactory;

/**
 * Pages of the person editor: kind 0 the user page, any other kind the roles page. The activity
 * supplies a new fragment for each; a change to the roles list reloads the user page's roles.
 */
public final class UserEditPage implements IFragmentFactory {
    public final UserEditActivity activity;
    public final byte kind;

    public UserEditPage(UserEditActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment() {
        switch (kind) {
            case 0:
                UserEditFragment user = activity.getUserFragment();
                ((java.util.ArrayList) activity.pageState.target).add(user.fragmentHelper);
                return user;
            default:
                RolesBrowseFragment roles = activity.getRolesFragment();
                roles.dataSetObserver = activity.pageState;
                return roles;
        }
    }
}
