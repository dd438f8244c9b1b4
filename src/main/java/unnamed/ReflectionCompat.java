/*
 * Static holders for a reflected Method, its init flag and an API-27-or-newer check.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public abstract class ReflectionCompat {
    public static boolean sInitialized;
    public static Method sMethod;
    public static final boolean SUPPORTS_API_27 = Build.VERSION.SDK_INT >= 27;
}
