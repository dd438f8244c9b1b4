package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.garbevo.takuin.app.model.StockDocumentExtras;

/**
 * OK button of the extras dialog: reads the rebate, extra cost, tax mode and basis fields and
 * hands the new extras to the editor.
 */
public final class StockExtrasConfirmListener implements DialogInterface.OnClickListener {
    public final StockExtrasEditor editor;
    public final EditText rebateEdit;
    public final EditText extraEdit;
    public final Spinner modeSpinner;
    public final Spinner basisSpinner;

    public StockExtrasConfirmListener(StockExtrasEditor editor, EditText rebateEdit, EditText extraEdit,
                                      Spinner modeSpinner, Spinner basisSpinner) {
        this.editor = editor;
        this.rebateEdit = rebateEdit;
        this.extraEdit = extraEdit;
        this.modeSpinner = modeSpinner;
        this.basisSpinner = basisSpinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StockDocumentExtras old = editor.extras;
        StockDocumentExtras extras = StockDocumentExtras.of(
                StockDocumentExtras.TaxMode.fromOrdinal(modeSpinner.getSelectedItemPosition()),
                parse(rebateEdit, old.getRebatePct()),
                parse(extraEdit, old.getExtraCost()),
                StockDocumentExtras.Basis.fromOrdinal(basisSpinner.getSelectedItemPosition()));
        editor.confirm(extras);
    }

    /** The field as a number, a comma read as the decimal point; empty or unreadable keeps old. */
    public static double parse(EditText edit, double old) {
        String text = edit.getText().toString().trim().replace(',', '.');
        if (text.isEmpty()) return old;
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return old;
        }
    }
}
