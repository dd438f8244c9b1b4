/*
 * Creates views from class names during inflation. Five non-final factory methods build AppCompat
 * widgets directly, and subclasses can override them. createView finds other View classes by name
 * through reflection and uses their (Context, AttributeSet) constructor. Constructors it finds are
 * kept in a static cache keyed by the bare name, so later requests skip the class lookup.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;

/**
 * This class is responsible for manually inflating our tint-aware widgets.
 */
public class WidgetInflater {
    /**
     * The parameter types of the constructor that createView looks up on each view class.
     */
    public static final Class[] constructorSignature = new Class[]{Context.class, AttributeSet.class};
    /**
     * A cache shared by all instances that maps a view name to its constructor.
     */
    public static final ConnectionRegistry constructorCache = new ConnectionRegistry(0);

    public static final int[] onClickAttr = new int[]{android.R.attr.onClick};
    public static final int[] accessibilityHeadingAttr =
            new int[]{android.R.attr.accessibilityHeading};
    public static final int[] accessibilityPaneTitleAttr =
            new int[]{android.R.attr.accessibilityPaneTitle};
    public static final int[] screenReaderFocusableAttr =
            new int[]{android.R.attr.screenReaderFocusable};
    public static final String[] widgetPackagePrefixes =
            new String[]{"android.widget.", "android.view.", "android.webkit."};

    /**
     * This array is reused as the argument list for every reflective constructor call this
     * inflater makes.
     */
    public final Object[] constructorArgs = new Object[2];

    public AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attrs) {
        return new AppCompatAutoCompleteTextView(context, attrs);
    }

    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new AppCompatButton(context, attrs);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new AppCompatRadioButton(context, attrs);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    /**
     * For example, name "ImageView" with prefix "android.widget." loads
     * "android.widget.ImageView", and a null prefix uses the name as given. The cache key leaves
     * out the prefix, so a constructor cached for a name is reused whatever prefix a later call
     * passes.
     */
    public final View createView(Context context, String name, String prefix) {
        Constructor<? extends View> constructor = (Constructor<? extends View>) constructorCache.get(name);
        try {
            if (constructor == null) {
                // The class is loaded through the context's class loader without initialising it.
                // asSubclass throws for a class that is not a View, and the catch below turns that
                // into null.
                Class<? extends View> clazz =
                        Class.forName(
                                prefix != null ? prefix.concat(name) : name,
                                false,
                                context.getClassLoader())
                                .asSubclass(View.class);
                constructor = clazz.getConstructor(constructorSignature);
                constructorCache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(constructorArgs);
        } catch (Exception ignored) {
            return null;
        }
    }
}
