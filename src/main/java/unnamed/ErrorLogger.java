package unnamed;

import android.content.Context;
import android.util.Log;

import com.garbevo.takuinsharedlib.interfaces.ILoggedUser;
import com.garbevo.takuinsharedlib.model.RoleModel;

/**
 * Error logging with a message prefix built by the caller, message builders, and the role
 * rights of the users screens.
 */
public final class ErrorLogger {

    /** Permission module of the roles screens, as RoleEditFragment and SettingsFragment use it. */
    private static final String ROLES_MODULE = "RolesBrowseActivity";

    private ErrorLogger() {
    }

    /** Whether the logged user's role may open the roles list. */
    public static boolean canBrowseRoles(ILoggedUser user) {
        return RoleModel.hasPermission(user.getRole(), ROLES_MODULE);
    }

    /** Whether the logged user's role may change roles; this also needs the browse right. */
    public static boolean canEditRoles(ILoggedUser user) {
        return RoleModel.hasEditPermission(user.getRole(), ROLES_MODULE);
    }

    /**
     * Logs at error level under tag: the prefix, e.g. "onCreate(): ", followed by the exception
     * message, with the stack trace.
     */
    public static void logError(Throwable e, CharSequence prefix, String tag) {
        Log.e(tag, prefix + e.getMessage(), e);
    }

    public static void logException(Throwable e, CharSequence prefix, String tag) {
        logError(e, prefix, tag);
    }

    public static void log(Throwable e, CharSequence prefix, String tag) {
        logError(e, prefix, tag);
    }

    public static void log(String tag, String method, String message, int priority, Context context) {
        Logger4.log(tag, method, message, priority, context);
    }

    /** prefix, the number, then suffix, left open for more text. */
    public static StringBuilder format(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
