/*
 * Implements Drawable.Callback in one of two modes fixed at construction. Mode 0 wraps a
 * ScheduledDrawable and turns each callback into that drawable's own invalidateSelf, scheduleSelf
 * or unscheduleSelf, dropping the who argument. Mode 1 starts with no delegate, ignores
 * invalidation, and forwards scheduling calls to whatever Drawable.Callback is later stored in
 * delegate.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableCallbackDelegate implements Drawable.Callback {

    public final byte mode;

    /**
     * Public and mutable; in mode 1 it must be null or a Drawable.Callback, otherwise the cast in
     * scheduleDrawable or unscheduleDrawable throws ClassCastException.
     */
    public Object delegate;

    public DrawableCallbackDelegate()
    {
        this.mode = 1;
    }

    public DrawableCallbackDelegate(final ScheduledDrawable delegate)
    {
        this.mode = 0;
        this.delegate = delegate;
    }

    @Override
    public void invalidateDrawable(final Drawable who) {
        switch (this.mode) {
            case 0:
                ((ScheduledDrawable) this.delegate).invalidateSelf();
                break;
            default:
                break;
        }
    }

    @Override
    public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
        switch (this.mode) {
            default:
                Drawable.Callback callback = (Drawable.Callback) this.delegate;
                // A null delegate makes scheduling a no-op, so calls made before one is assigned
                // are lost.
                if (callback != null) {
                    callback.scheduleDrawable(who, what, when);
                    return;
                }
                break;
            case 0:
                ((ScheduledDrawable) this.delegate).scheduleSelf(what, when);
                break;
        }
    }

    @Override
    public void unscheduleDrawable(final Drawable who, final Runnable what) {
        switch (this.mode) {
            default:
                Drawable.Callback callback = (Drawable.Callback) this.delegate;
                if (callback != null) {
                    callback.unscheduleDrawable(who, what);
                    return;
                }
                break;
            case 0:
                ((ScheduledDrawable) this.delegate).unscheduleSelf(what);
                break;
        }
    }

    private final void onDrawableDetached(final Drawable drawable) {}
}
