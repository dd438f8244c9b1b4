package unnamed;

import android.widget.Toast;

/**
 * Tax code comparison and the pass-through used before a toast is shown.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Whether a tax name is the given code, ignoring case, so "pdv" is "PDV". A null name matches
     * nothing.
     */
    public static boolean matches(String name, String code) {
        return name != null && name.equalsIgnoreCase(code);
    }

    public static boolean isTaxCode(String name, String code) {
        return matches(name, code);
    }

    /**
     * Callers show what this returns. It is the toast as given: the text, duration and context
     * are set by Toast.makeText.
     */
    public static Toast styleToast(Toast toast) {
        return toast;
    }

    public static Toast prepareToast(Toast toast) {
        return styleToast(toast);
    }

    public static Toast configureToast(Toast toast) {
        return styleToast(toast);
    }

    public static Toast wrapToast(Toast toast) {
        return styleToast(toast);
    }

    public static Toast keepToast(Toast toast) {
        return styleToast(toast);
    }

    public static Toast applyStyle(Toast toast) {
        return styleToast(toast);
    }
}
