/*
 * Static wrappers for platform calls added in Android API 26; callers check the SDK level first,
 * as startPrinting does before startForeground.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public abstract class ForegroundServiceCompat
{
    public static void setAutofillImportant(TextInputLayout inputLayout)
    {
        inputLayout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void startForeground(Context c, Intent intent) {
        c.startForegroundService(intent);
    }

    public static void resetFontVariation(TextPaint textPaint) {
        // Null removes any font variation settings from the paint.
        textPaint.setFontVariationSettings(null);
    }

    public static void setFontVariation(TextPaint textPaint, String s2) {
        textPaint.setFontVariationSettings(s2);
    }
}
