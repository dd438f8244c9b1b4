/*
 * Handler attached to a text input end icon; on detach, kind 0 clears the host's stored long-click
 * listener and the icon button's listener, and every other kind does nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class CheckableButtonReset extends EndIconHandler {
    public final byte kind;

    public CheckableButtonReset(TextInputEndIcon textInputEndIcon, byte kind) {
        super(textInputEndIcon);
        this.kind = kind;
    }

    @Override
    public void onDetach() {
        switch (kind) {
            case 0:
                TextInputEndIcon layout = this.host;
                layout.endIconLongClickListener = null;
                CheckableImageButton checkableImageButton = layout.endIconView;
                checkableImageButton.setOnLongClickListener(null);
                // This runs after the listener is nulled, so the utility sees no listener when it
                // reapplies long-click state.
                UiUtils.applyLongClickListener(checkableImageButton, null);
        }
    }
}
