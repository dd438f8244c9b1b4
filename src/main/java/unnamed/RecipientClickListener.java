/*
 * Shows a dialog whose OK handler changes the stored closed-cash recipient list through the
 * fragment's userPreferences, then updates the preference screen and calls the fragment's
 * syncRecipients. The screen changes only after the stored list accepted the change. When adding
 * or removing throws, the exception's message is shown as a toast and the screen is left as it
 * was. Both branches return true, so the click counts as handled and the preference takes no
 * further default action.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.MailRecipientModel;
import com.garbevo.takuin.app.preferences_fragments.MailAccountsFragment;

/**
 * Mail recipient entries of the mail settings. Kind 0 (the add button) asks for a name and an
 * address and adds the recipient; any other kind (a recipient entry) offers to remove it. Each
 * change is stored, shown on the screen and sent to the server.
 */
public final class RecipientClickListener implements Preference.OnPreferenceClickListener {
    public final MailAccountsFragment fragment;
    public final PreferenceScreen screen;
    /**
     * 0 selects the add dialog; every other value falls to the default branch and treats the
     * clicked preference as an existing recipient entry.
     */
    public final byte kind;

    public RecipientClickListener(MailAccountsFragment fragment, PreferenceScreen screen, byte kind) {
        this.fragment = fragment;
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Taken once, so both dialogs and the toasts raised later from their button callbacks use
        // the same Activity.
        final Activity activity = fragment.getActivity();
        switch (kind) {
            case 0: {
                // A dialog takes a single custom view, so the name and address fields are stacked
                // in one vertical layout.
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                final EditText nameEdit = new EditText(activity);
                nameEdit.setHint(R.string.recipient_name);
                nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                final EditText addressEdit = new EditText(activity);
                addressEdit.setHint(R.string.email_address);
                addressEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                layout.addView(nameEdit);
                layout.addView(addressEdit);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.email_address)
                        .setView(layout)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            String name = nameEdit.getText().toString().trim();
                            String address = addressEdit.getText().toString().trim();
                            try {
                                fragment.userPreferences.addClosedCashRecipient(name, address);
                            } catch (Exception e) {
                                // An address the validator rejects is not added.
                                Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Reached only when addClosedCashRecipient returned normally, so the
                            // screen never lists a recipient the store refused.
                            fragment.addRecipientPreference(screen, name, address);
                            fragment.syncRecipients();
                        })
                        .setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 0))
                        .show();
                return true;
            }
            default:
                new AlertDialog.Builder(activity)
                        .setTitle(preference.getTitle())
                        .setMessage(R.string.recipient_delete)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            try {
                                // The recipient to remove is rebuilt from the entry's title and
                                // summary. A missing one becomes null rather than the text "null".
                                String name = preference.getTitle() == null ? null : preference.getTitle().toString();
                                String address = preference.getSummary() == null ? null : preference.getSummary().toString();
                                fragment.userPreferences.removeClosedCashRecipient(new MailRecipientModel(name, address));
                            } catch (Exception e) {
                                Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The entry leaves the screen only after the stored list dropped it;
                            // on an exception the early return keeps it visible.
                            screen.removePreference(preference);
                            fragment.syncRecipients();
                        })
                        .setNegativeButton(R.string.cancel, new DialogCancelClickListener((byte) 0))
                        .show();
                return true;
        }
    }
}
