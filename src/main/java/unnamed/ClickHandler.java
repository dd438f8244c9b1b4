/*
 * Handles clicks for several unrelated views through one listener, with the byte mode choosing the
 * action and the type that target is cast to. Mode 0 empties a search field and refreshes its
 * controller, mode 2 hands off to a dropdown end-icon delegate, and mode 7 opens a popup menu for
 * a button group. Mode 8 switches a password field between masked and plain text, and mode 9 opens
 * IngredientsActivity for a product row.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButtonGroup;
import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.activities.IngredientsActivity;
import com.garbevo.takuin.app.model.TaxModel;
import com.garbevo.takuin.app.model.TicketLineModel;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuinsharedlib.activities.EditActivity;
import com.garbevo.takuinsharedlib.fragments.SharedInvoiceBrowser_Fragment;

import java.text.DecimalFormat;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction; target must be the type that the matching branch casts to, or the
     * click fails with a ClassCastException.
     */
    public final byte mode;
    public final Object target;

    public ClickHandler(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 0;
        // Modes with no case here, such as 1 or 3, make the click a no-op.
        switch (this.mode) {
            case 0:
                AnimationController animationController = (AnimationController) this.target;
                EditText editText = animationController.searchInput;
                if (editText != null) {
                    Editable text = editText.getText();
                    // Focus is handed to the search input when the clicked view holds it, so the
                    // field keeps focus after it is cleared.
                    if (view.hasFocus()) {
                        animationController.searchInput.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    // Runs after the clear so the controller sees the emptied field.
                    animationController.refreshState();
                    return;
                }
                return;
            case 2:
                ((DropdownMenuEndIconDelegate) this.target).t();
                return;
            case 7:
                MaterialButtonGroup materialButtonGroup = (MaterialButtonGroup) this.target;
                int i2 = MaterialButtonGroup.F;
                materialButtonGroup.l();
                PopupMenuHelper popupMenuHelper = (PopupMenuHelper) materialButtonGroup.z.i;
                // A click while the menu is already open does nothing rather than showing it
                // again.
                if (popupMenuHelper.isShowing()) {
                    return;
                }
                if (popupMenuHelper.anchorView != null) {
                    popupMenuHelper.show(0, 0, false, false);
                    return;
                } else {
                    RegistrationTaskHandler.throwIllegalStateMessage("MenuPopupHelper cannot be used without an anchor");
                    return;
                }
            case 8:
                PasswordToggleHelper passwordToggleHelper = (PasswordToggleHelper) this.target;
                EditText passwordField = passwordToggleHelper.passwordField;
                if (passwordField != null) {
                    // The caret is read before the transformation changes, since swapping it
                    // resets the text and can move the cursor.
                    int selectionEnd = passwordField.getSelectionEnd();
                    EditText currentField = passwordToggleHelper.passwordField;
                    // Only a PasswordTransformationMethod counts as hidden; null or any other
                    // method is treated as visible, so the click masks the text.
                    boolean hidden = currentField != null && (currentField.getTransformationMethod() instanceof PasswordTransformationMethod);
                    EditText toggledField = passwordToggleHelper.passwordField;
                    if (hidden) {
                        toggledField.setTransformationMethod(null);
                    } else {
                        toggledField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A field without a selection reports -1, so the caret is restored only for a
                    // real position.
                    if (selectionEnd >= 0) {
                        passwordToggleHelper.passwordField.setSelection(selectionEnd);
                    }
                    passwordToggleHelper.updateIcon();
                    return;
                }
                return;
            case 9:
                ProductRowHolder productRowHolder = (ProductRowHolder) this.target;
                View itemView = productRowHolder.rowView;
                // The product id travels as the "productId" extra, and the row's own context both
                // builds and starts the intent.
                Intent intent = new Intent(itemView.getContext(), IngredientsActivity.class);
                intent.putExtra("productId", productRowHolder.id);
                itemView.getContext().startActivity(intent);
                return;
        }
    }
}
