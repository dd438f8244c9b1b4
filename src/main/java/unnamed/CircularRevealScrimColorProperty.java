/*
 * Exposes the circular-reveal scrim colour of a RevealTarget as an Integer-typed
 * android.util.Property named circularRevealScrimColor, so property animators can read and write
 * it through the shared SCRIM_COLOR instance.
 */
package unnamed;

import android.util.Property;

public final class CircularRevealScrimColorProperty extends Property
{
    public static final CircularRevealScrimColorProperty SCRIM_COLOR;
    
    static {
        SCRIM_COLOR = new CircularRevealScrimColorProperty(Integer.class, "circularRevealScrimColor");
    }
    
    public CircularRevealScrimColorProperty(final Class clazz, final String s) {
        super(clazz, s);
    }
    
    @Override
    public final Object get(final Object obj) {
        return ((RevealTarget)obj).getCircularRevealScrimColor();
    }
    
    /**
     * The value must be an Integer; any other type fails the cast.
     */
    @Override
    public final void set(final Object obj, final Object n) {
        ((RevealTarget)obj).setCircularRevealScrimColor((Integer)n);
    }
}
