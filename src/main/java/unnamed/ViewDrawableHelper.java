/*
 * Drawable helper bound to one view, with a mode that picks its behaviour. Modes 0 and 1 cast the
 * view to class a from the material progressindicator package, and any other mode treats it as a
 * MaterialCheckBox. refresh acts on that view. applyTintState tints a drawable with a single
 * colour in mode 2 only, and discard does nothing.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class ViewDrawableHelper {
    public CallbackDelegate delegate;
    public final byte mode;
    public final View view;

    public ViewDrawableHelper(View view, byte mode) {
        this.mode = mode;
        this.view = view;
    }

    public void applyTintState(Drawable drawable) {
        // Only mode 2 tints here; every other mode leaves the drawable unchanged.
        switch (mode) {
    		case 2:
    			MaterialCheckBox checkBox = (MaterialCheckBox) view;
                
    			ColorStateList tintList = checkBox.A;
                if (tintList != null) {
                    // The colour chosen is the one for the checkbox's state set E, or the list's
                    // default colour when no state matches.
                    drawable.setTint(tintList.getColorForState(checkBox.E, tintList.getDefaultColor()));
                }
                break;
    		default:
    			break;
        }
    }

    public final void refresh(Drawable drawable) {
        switch (mode) {
        case 0:
            com.google.android.material.progressindicator.a progressIndicator = (com.google.android.material.progressindicator.a) view;
        	// Indeterminate is turned off before c is called with the view's e field.
        	progressIndicator.setIndeterminate(false);
        	progressIndicator.c(progressIndicator.e);
            break;
        case 1:
        	progressIndicator = (com.google.android.material.progressindicator.a) view;
            // Visibility is set to t only while s is false.
            if (!progressIndicator.s) {
            	progressIndicator.setVisibility(progressIndicator.t);
            }
            break;
        default:
        	// Every mode other than 0 and 1 reaches this branch, so the view must be a
        	// MaterialCheckBox; with the whole tint list applied, the drawable picks its colour
        	// from its own state.
        	final ColorStateList tintList = ((MaterialCheckBox) view).A;
            if (tintList != null) {
                drawable.setTintList(tintList);
            }
            break;
        }
    }

    public final void discard(Drawable drawable) {

	}
}
