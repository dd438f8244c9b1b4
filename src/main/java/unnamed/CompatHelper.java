/*
 * Static one-line wrappers over platform calls. equalsLocaleList calls equals on the list, so the
 * list must be non-null. orElseEmpty yields an empty string for an empty Optional.
 */
package unnamed;

import android.os.LocaleList;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import java.util.Locale;
import java.util.Optional;

public abstract class CompatHelper {
    public static boolean equalsLocaleList(Object o, LocaleList list) {
        return list.equals(o);
    }

    public static Object orElseEmpty(Optional Optional) {
        return Optional.orElse("");
    }

    public static Locale getDefaultFormatLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static void performLongClickAt(BottomSheetDragHandleView v, float x, float y) {
        v.performLongClick(x, y);
    }

}
