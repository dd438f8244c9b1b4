/*
 * Wraps a Drawable.ConstantState so that each newDrawable overload returns a new
 * VectorDrawableWrapper. Each wrapper's vectorDrawable field holds a fresh drawable from the
 * wrapped state, built with the same resources and theme arguments. Theme and configuration
 * queries go straight to the wrapped state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantStateWrapper extends Drawable.ConstantState
{
    public final Drawable.ConstantState wrapped;

    public VectorConstantStateWrapper(final Drawable.ConstantState wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public final boolean canApplyTheme()
    {
        return this.wrapped.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations()
    {
        return this.wrapped.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable()
    {
        final VectorDrawableBase dupe = new VectorDrawableWrapper();

        // The wrapped state must produce a VectorDrawable, or this cast throws ClassCastException.
        // The same holds for the overloads below.
        dupe.vectorDrawable = (VectorDrawable) this.wrapped.newDrawable();

        return dupe;
    }

    @Override
    public final Drawable newDrawable(final Resources resources)
    {
        final VectorDrawableBase dupe = new VectorDrawableWrapper();

        dupe.vectorDrawable = (VectorDrawable) this.wrapped.newDrawable(resources);

        return dupe;
    }

    @Override
    public final Drawable newDrawable(final Resources resources, final Resources.Theme theme)
    {
        final VectorDrawableBase dupe = new VectorDrawableWrapper();

        dupe.vectorDrawable = (VectorDrawable) this.wrapped.newDrawable(resources, theme);

        return dupe;
    }
}
