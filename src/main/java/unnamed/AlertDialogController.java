/*
 * Holds the state of an alert dialog: its text, icon, button labels with their click messages,
 * list settings and view references, plus layout ids read from the theme. The constructor sets up
 * a DialogHandler that holds the dialog only through a WeakReference, reads the AlertDialog style
 * attributes, and asks the dialog's delegate for window feature 1. setButton fills the label and
 * message pair for one of the three buttons. replaceView chooses between a custom panel and a
 * default panel, inflating ViewStubs as needed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

public final class AlertDialogController {

    public Button neutralButton, negativeButton, positiveButton;
    public final DialogHandler dialogHandler;

    public CharSequence titleTxt, posButtonTxt, neuButtonTxt, negButtonTxt;
    public CharSequence message;

    /**
     * Click messages for each button. A button whose listener was null keeps a null message here.
     */
    public Message posButtonMsg, neutButtonMsg, negButtonMsg;
    public final DialogHost dialog;
    public final Context context;
    public final Window window;
    public final int listLayout;
    public final int singleChoiceLayout;
    public final int listItemLayout;
    public final int alertLayout;
    public ListAdapter adapter;
    public View customView;

    public Drawable icon;
    public TextView titleView, messageView;
    public ImageView iconView;
    public AlertController$RecycleListView listView;
    public NestedScrollView scrollView;

    public final boolean showTitle;
    public int checkedItem = -1;
    public final ButtonClickListener buttonHandler = new ButtonClickListener(this, (byte) 1);

    public AlertDialogController(Context context, DialogHost dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        DialogHandler handler = new DialogHandler();
        // The weak reference means the handler alone does not keep the dialog reachable.
        handler.dialogRef = new WeakReference(dialog);
        this.dialogHandler = handler;
        // The AttributeSet is null, so values come only from the theme's alertDialogStyle. Missing
        // entries fall back to a resource id of 0 and to showTitle true.
        TypedArray attributes = context.obtainStyledAttributes((AttributeSet) null, ResourceStyleables.AlertDialog, ResourceAttrs.alertDialogStyle, 0);
        this.alertLayout = attributes.getResourceId(ResourceStyleables.AlertDialog_android_layout, 0);
        attributes.getResourceId(ResourceStyleables.AlertDialog_buttonPanelSideLayout, 0);
        this.listLayout = attributes.getResourceId(ResourceStyleables.AlertDialog_listLayout, 0);
        attributes.getResourceId(ResourceStyleables.AlertDialog_multiChoiceItemLayout, 0);
        this.singleChoiceLayout = attributes.getResourceId(ResourceStyleables.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayout = attributes.getResourceId(ResourceStyleables.AlertDialog_listItemLayout, 0);
        this.showTitle = attributes.getBoolean(ResourceStyleables.AlertDialog_showTitle, true);
        attributes.getDimensionPixelSize(ResourceStyleables.AlertDialog_buttonIconDimen, 0);
        // Recycled only after every read. The TypedArray must not be read afterwards.
        attributes.recycle();
        // Feature 1 is Window.FEATURE_NO_TITLE. It is requested during construction.
        dialog.getDelegate().requestWindowFeature(1);
    }


    /**
     * Returns the custom panel if present (inflating stubs), removing the default one from its parent;
     * otherwise returns the default panel.
     */
    public static ViewGroup replaceView(View customPanel, View defaultPanel) {
        ViewParent parent;
        if (customPanel == null) {
            if (defaultPanel instanceof ViewStub) {
                defaultPanel = ((ViewStub) defaultPanel).inflate();
            }

            // If both arguments are null, the null default is what gets returned.
            return (ViewGroup) defaultPanel;
        } else {
            // Detaching the default panel leaves only the custom one in the layout.
            if (defaultPanel != null) {
                parent = defaultPanel.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(defaultPanel);
                }
            }

            // ViewStub.inflate replaces the stub in its parent and returns the inflated view, and
            // that view is the result.
            if (customPanel instanceof ViewStub) {
                customPanel = ((ViewStub) customPanel).inflate();
            }

            return (ViewGroup) customPanel;
        }
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        Message buttonMessage;
        if (listener != null) {
            // The message is built by dialogHandler from the button id and the listener.
            buttonMessage = this.dialogHandler.obtainMessage(whichButton, listener);
        } else {
            buttonMessage = null;
        }

        // Ids follow DialogInterface: -1 is positive, -2 is negative and -3 is neutral. For
        // example, -2 sets negButtonTxt and negButtonMsg. Any other id goes to
        // Exceptions.throwIllegalArgument.
        if (whichButton != -3) {
            if (whichButton != -2) {
                if (whichButton != -1) {
                    Exceptions.throwIllegalArgument("Button does not exist");
                } else {
                    this.posButtonTxt = text;
                    this.posButtonMsg = buttonMessage;
                }
            } else {
                this.negButtonTxt = text;
                this.negButtonMsg = buttonMessage;
            }
        } else {
            this.neuButtonTxt = text;
            this.neutButtonMsg = buttonMessage;
        }

    }
}
