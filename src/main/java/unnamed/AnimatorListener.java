package unnamed;

import android.app.Dialog;

/**
 * Holds the progress dialog of a download started from a DownloadActivity (kind 19), so the
 * download's response handler can show, update and dismiss it.
 */
public final class AnimatorListener {
    public final byte kind;
    public final Object context;
    public Object dialog;

    public AnimatorListener(Object context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Dismisses the dialog of an earlier download, if any, and forgets it.
     */
    public void reset() {
        dismissDialog();
        dialog = null;
    }

    /**
     * Dismisses the dialog while it is showing; the dialog itself is kept.
     */
    public void dismissDialog() {
        Dialog current = (Dialog) dialog;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }
}
