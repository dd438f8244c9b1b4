/*
 * Global static state: restrictedProfile starts false from Android N onward and true on earlier
 * releases.
 */
package unnamed;

import android.os.Build;
import android.os.UserManager;

public abstract class UserManagerHolder {
    public static volatile boolean restrictedProfile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? false : true;

    public static UserManager userManager;
}
