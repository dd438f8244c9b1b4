package unnamed;

import android.content.Context;

import com.garbevo.takuin.app.model.StockDocumentExtras;

/**
 * Holds the extras being edited in the extras dialog and hands a confirmed value to the
 * callback.
 */
public final class StockExtrasEditor {
    public final Context context;
    /** The value the dialog starts from; replaced on confirm. */
    public StockDocumentExtras extras;
    public final StockExtrasChangeCallback callback;

    public StockExtrasEditor(Context context, StockDocumentExtras extras, StockExtrasChangeCallback callback) {
        this.context = context;
        // A null value starts the dialog from the neutral extras.
        this.extras = extras == null ? StockDocumentExtras.none() : extras;
        this.callback = callback;
    }

    /** Stores the confirmed extras and reports them. */
    public void confirm(StockDocumentExtras confirmed) {
        extras = confirmed;
        callback.onExtrasChanged(confirmed);
    }
}
