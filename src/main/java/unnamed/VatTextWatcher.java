/*
 * Handles edits to a PartnerDialog's VAT field, in one of two modes. Mode 0 debounces: each edit
 * cancels the pending callback and, for text of at least two chars, posts a new PrintRunnable 300
 * ms later. The other mode reads a two-letter country prefix and moves the country spinner to
 * match it. It then cancels any pending lookup and, when the number matches VatPatterns.TAX_ID,
 * posts a VatCheckTask 300 ms later. Because every edit restarts the delay, only the last edit in
 * a burst reaches the posted task. All scheduling uses the dialog's uiHandler.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import java.util.Locale;

/**
 * VAT number input watcher for {@link PartnerDialog}: mode 0 posts a debounced
 * callback, other modes sync the country selection and schedule a VIES check.
 */
public final class VatTextWatcher implements TextWatcher {

    /**
     * 0 selects the debounced PrintRunnable; any other value selects the country sync and VIES
     * check.
     */
    public final byte mode;
    public final PartnerDialog owner;

    public VatTextWatcher(PartnerDialog owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence raw, int start, int before, int count) {
        // nothing here — handled in afterTextChanged
    }

    @Override
    public final void onTextChanged(CharSequence raw, int start, int before, int count) {
        // nothing here — handled in afterTextChanged
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0 -> {
                // debounced callback
                PartnerDialog d = owner;
                Handler h = d.uiHandler;

                // Cancelling first means a burst of typing leaves only the last edit's callback
                // queued.
                if (d.pendingCallback != null) {
                    h.removeCallbacks(d.pendingCallback);
                }

                String text = s.toString();
                // Shorter text only cancels. For example, "D" posts nothing.
                if (text.length() >= 2) {
                    d.pendingCallback = new PrintRunnable(this, text, (byte) 10);
                    h.postDelayed(d.pendingCallback, 300);
                }
            }
            default -> {
                // VIES country sync + delayed lookup
                PartnerDialog d = owner;
                Handler h = d.uiHandler;
                // While the dialog is busy, edits cause no spinner sync and no lookup.
                if (d.busy) return;

                String text = s.toString();

                // a country prefix is two leading letters of the trimmed text
                String detected;
                String trimmed;
                // For example, "  de123" trims to "de123" and yields "DE", while "1DE" yields null
                // because '1' is not a letter.
                if (text == null || (trimmed = text.trim()).length() < 2
                        || !Character.isLetter((detected = trimmed.substring(0, 2).toUpperCase(Locale.ROOT)).charAt(0))
                        || !Character.isLetter(detected.charAt(1))) {
                    detected = null;
                }
                Log.d("VIES_DEBUG", "afterTextChanged: text='" + s.toString() + "', detected=" + detected);

                // sync spinner with text-detected country
                int idx = (detected != null)
                        ? CountryCodes.CODES.indexOf(detected) : 0;
                // Text without a prefix, and a prefix missing from CountryCodes.CODES, both select
                // position 0.
                if (idx < 0) idx = 0;
                // The spinner is set and onCountryChanged is called only when the position
                // actually changes, not on every keystroke.
                if (d.countrySpinner.getSelectedItemPosition() != idx) {
                    d.countrySpinner.setSelection(idx);
                    d.onCountryChanged(idx);
                }

                // cancel pending VIES check
                if (d.pendingTask != null) {
                    // Cleared here, so a new task is posted below only when this edit passes both
                    // checks.
                    h.removeCallbacks(d.pendingTask);
                    d.pendingTask = null;
                }

                String vatNumber = s.toString();
                boolean valid = vatNumber != null
                        && VatPatterns.TAX_ID.matcher(vatNumber.trim()).matches();

                Log.d("VIES_DEBUG", new StringBuilder("VIES gate: detected=").append(detected)
                        .append(", isValidForeignFormat=").append(valid).toString());

                // Needs both a detected prefix and a number that matches the pattern; otherwise no
                // lookup is pending after this edit.
                if (detected != null && valid) {
                    d.pendingTask = new VatCheckTask(this,
                            detected, vatNumber, (byte) 5);
                    h.postDelayed(d.pendingTask, 300);
                }
            }
        }
    }
}
