/*
 * Collects the values for building an alert dialog: title, message, icon, button texts, the
 * positive-button listener, a custom view, and list content given as an adapter or cursor with its
 * item click listener and checked position. All fields except the context and inflater are public
 * and can be set after construction.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertDialogParams {
    public final LayoutInflater inflater;
    public boolean checked;
    public DialogInterface.OnClickListener itemClickListener;
    public android.database.Cursor cursor;
    public final ContextThemeWrapper context;
    public boolean forceInverseBackground;
    /**
     * Starts at -1, which matches no list index from 0 up.
     */
    public int checkedItem = -1;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public CharSequence positiveButtonText;
    public Drawable icon;
    public CharSequence title;
    public CharSequence message;
    public View customView;
    public ListAdapter adapter;

    public AlertDialogParams(final ContextThemeWrapper context) {
        this.context = context;
        this.forceInverseBackground = true;
        // The inflater comes from the context's layout inflater service, so the context must not
        // be null.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
