/*
 * One TextWatcher that serves three screens, chosen by mode: 0 for an EditActivity, 1 for a
 * Fiskalization_Fragment, and any other value for a PaymentFragment. Android calls
 * beforeTextChanged, then onTextChanged, then afterTextChanged for each edit. In modes 0 and 1 the
 * first callback stores the old text in state, and the second compares the new text against it.
 * The PaymentFragment mode uses state as its UserPreferences instead, and saves the account number
 * on every change.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import com.garbevo.takuin.app.fragments.Fiskalization_Fragment;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuinsharedlib.activities.EditActivity;

import java.util.Scanner;

// TextWatcher shared by several screens; the mode selects the behaviour.
public final class EditTextWatcher implements TextWatcher
{
    /**
     * 0 selects EditActivity handling and 1 selects Fiskalization_Fragment handling. The
     * PaymentFragment constructor sets 2, and any value other than 0 or 1 is treated the same way.
     */
    public final byte mode;
    public final Object target;
    /**
     * In modes 0 and 1 this holds the text as it was before the edit. In PaymentFragment mode it
     * holds the UserPreferences. The second constructor leaves it null until the first
     * beforeTextChanged.
     */
    public Object state;

    public EditTextWatcher(final PaymentFragment parent)
    {
        this.mode = 2;
        this.target = parent;
        this.state = new UserPreferences(parent.salesActivity);
    }

    /**
     * target must be of the type that mode casts to, or the callbacks throw ClassCastException.
     */
    public EditTextWatcher(final Object parent, byte mode)
    {
        this.mode = mode;
        this.target = parent;
    }

    // ######################################
    //
    // helper functions!
    //
    // ######################################
    private void handleChange(int start, int end, int offset, CharSequence charSequence) {
        // Do nothing!
    }

    private void handleEditable(Editable editable) {
        // Do nothing!
    }

    // ######################################
    //
    // EditText attached TextWatcher
    //
    // ######################################
    @Override
    public final void onTextChanged(final CharSequence textTmp, final int start, final int end, final int sequence)
    {
        switch (this.mode)
        {
        case (0):
        {
            // if text has changed
            if(!((CharSequence) this.state).toString().isEmpty() && !((CharSequence) this.state).toString().contentEquals(textTmp))
            {
                // Skipped when the pre-edit text was empty, so typing the first characters into an
                // empty field triggers nothing here.
                EditActivity activity = ((EditActivity) this.target);
                activity.reloadPending = true;
                activity.saveNeeded = false;
                // The flags are set before the refresh is posted 250 ms later on the main looper,
                // so they are already in place when DelayedEditRefresh runs.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedEditRefresh(activity, (byte) 1), 250L);
            }
            break;
        }

        case (1):
        {
            // if text has changed
            if(!((CharSequence) this.state).toString().isEmpty() && !((CharSequence) this.state).toString().contentEquals(textTmp))
            {
                Fiskalization_Fragment castState = ((Fiskalization_Fragment) this.target);
                castState.updateInvoicePreview();
            }
            break;
        }

        default:
        {
            PaymentFragment castState = ((PaymentFragment) this.target);
            try
            {
                // Scanner.next keeps the first whitespace-separated token, so "  12 34" saves
                // "12". Blank text makes next throw NoSuchElementException, and the empty catch
                // then skips the save.
                Scanner stringScanner = new Scanner(castState.accountNumberBox.getText().toString());
                ((UserPreferences) this.state).setAccountNumber(stringScanner.next());
            }
            catch (Exception someException)
            {
            }

            // Hide on-screen keyboard if it is open
            castState.salesActivity.getWindow().setSoftInputMode(2);
            break;
        }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence textTmp, final int start, final int count, final int after)
    {
        switch (this.mode)
        {
            case (0):
                // This snapshot is what onTextChanged compares against for the same edit.
                this.state = textTmp.toString();
                break;
            case (1):
                this.state = textTmp.toString();
                break;
            default:    // Do nothing!
                break;
        }
    }

    @Override
    public final void afterTextChanged(final Editable editable)
    {
        switch (this.mode)
        {
            // These runs happen on every edit, whether or not onTextChanged saw a difference.
            case (0):
                ((EditActivity) this.target).updateSaveState(true);
                break;
            case (1):
                ((Fiskalization_Fragment) this.target).updateSaveButton();
                break;
            default:    // Do nothing!
                break;
        }
    }
}
