package unnamed;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Callback that reapplies the tint on an end-icon {@link CheckableImageButton}.
 * The byte {@code mode} selects which button of the owner is updated.
 */
public final class IconTintUpdater implements IconCallback {

    public final byte mode;
    public final TextInputEndIcon owner;

    public IconTintUpdater(TextInputEndIcon owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void updateIconTint() {
        // Mode 0 tints iconView with iconTint, and every other mode tints endIconView with
        // iconTintMode. Each button passes its own content description.
        switch (mode) {
            case (byte) 0 -> {
                UiUtils.applyTint(owner.iconView, owner.iconTint,
                        owner.iconView.getContentDescription());
            }
            default -> {
                UiUtils.applyTint(owner.endIconView, owner.iconTintMode,
                        owner.endIconView.getContentDescription());
            }
        }
    }
}
