package unnamed;

import android.view.MenuInflater;
import android.view.View;

/**
 * Abstract contract for an action mode. Implementations supply every accessor; only the tag and
 * titleOptional fields live here.
 */
public abstract class ActionModeBase {
    /**
     * Holds caller data; nothing in this class reads or writes it.
     */
    public Object tag;

    /**
     * Set the custom view shown in this mode
     *
     * @param view The custom view.
     */
    public abstract void setCustomView(View view);

    /**
     * Sets the title.
     *
     * @param title The title.
     */
    public abstract void setTitle(CharSequence title);

    /**
     * Set the title using a resource string
     *
     * @param resId The resource ID of the string.
     */
    public abstract void setTitleResId(int resId);

    /**
     * Sets the subtitle.
     *
     * @param subtitle The subtitle.
     */
    public abstract void setSubtitle(CharSequence subtitle);

    /**
     * Set the subtitle using a resource string
     *
     * @param resId The resource ID of the string.
     */
    public abstract void setSubtitleResId(int resId);

    /**
     * Returns the title.
     *
     * @return The title.
     */
    abstract public CharSequence getTitle();

    /**
     * Returns the subtitle.
     *
     * @return The subtitle.
     */
    abstract public CharSequence getSubtitle();

    /**
     * Returns the custom view.
     *
     * @return The custom view.
     */
    abstract public View getCustomView();

    /**
     * Returns a {@link MenuInflater}, which can be used to inflate menu resources.
     *
     * @return The menu inflater.
     */
    abstract public MenuInflater getMenuInflater();

    /**
     * Returns the menu.
     *
     * @return The menu.
     */
    abstract public ActionModeHandle getMenu();

    abstract public void invalidate();

    abstract public void finish();

    /**
     * Nothing here ties this field to the abstract title-optional accessors; each implementation
     * decides whether to use it.
     */
    public boolean titleOptional;

    /**
     * Gets the title optional flag.
     *
     * @see #setTitleOptional(boolean)
     */
    abstract public boolean isTitleOptional();

    /**
     * Sets the title optional flag.
     *
     * @see #isTitleOptional()
     */
    abstract public void setTitleOptional(boolean titleOptional);
}
