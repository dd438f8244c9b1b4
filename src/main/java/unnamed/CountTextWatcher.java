package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After the first change of the keypad dialog's count (kind 0) or package field (kind 1), later
 * key presses append to that field instead of replacing its text.
 */
public final class CountTextWatcher implements TextWatcher {
    public final ProgressDialogBuilder dialog;
    public final byte kind;

    public CountTextWatcher(ProgressDialogBuilder dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 0) {
            dialog.replaceCount = false;
        } else {
            dialog.replacePackage = false;
        }
    }
}
