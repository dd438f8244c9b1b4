/*
 * Action mode that writes title, subtitle, custom view and title-optional state to an
 * ActionBarContextView and reads them back from it. It reports finish, invalidate and destroy
 * through the callback listener. No constructor sets the public fields, so context, contextView,
 * callback and menu must be assigned before the methods that read them run.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an {@link ActionBarContextView}.
 */
public final class ContextActionMode extends ActionModeBase implements ActionModeCallback {

    public Context context;
    public ActionBarContextView contextView;
    public AnimatorListener callback;
    public ActionModeHandle menu;
    /**
     * Set by the first finish() call so the listener is notified only once.
     */
    public boolean finished;
    public WeakReference customViewRef;

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        // The view is held weakly, so getCustomView can return null once the view is collected.
        // Passing null clears the reference.
        customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public void setSubtitleResId(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitleResId(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        // The flag is set before the callback, so a finish() call made from inside onModeFinished
        // returns early.
        finished = true;
        callback.onModeFinished(this);
    }

    @Override
    public ActionModeHandle getMenu() { return menu; }

    @Override
    public CharSequence getSubtitle() { return contextView.getSubtitle(); }

    @Override
    public CharSequence getTitle() { return contextView.getTitle(); }

    @Override
    public View getCustomView() { return customViewRef != null ? (View) customViewRef.get() : null; }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater bound to the context view's own context is created on each call.
        return new ThemedMenuInflater(contextView.getContext());
    }

    @Override
    public void onDestroyActionMode(ActionModeHandle mode) {
        // Invalidates first, then calls n() on the context view's presenter when one is set.
        invalidate();
        androidx.appcompat.widget.b presenter = contextView.n;
        if (presenter != null) {
            presenter.n();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionModeHandle mode, MenuItem item) {
        // Forwards the click to callback.wrapped, which must be a BufferHolder, and passes this
        // mode rather than the mode argument.
        return ((BufferHolder) callback.wrapped).onActionItemClicked(this, item);
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // The hint is stored on the base class and pushed to the view. isTitleOptional reads the
        // view's E field, not this hint.
        this.titleOptionalHint = titleOptional;
        contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.E;
    }

    @Override
    public void invalidate() {
        callback.onModeInvalidated(this, menu);
    }
}
