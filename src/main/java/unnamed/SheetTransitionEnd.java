/*
 * Finishes a container animation on an AnimatedDialogHost when run: mode 0 completes a hide and
 * any other mode completes a show. Both paths clear currentShowAnim, so the host no longer holds
 * an animation in progress.
 */
package unnamed;

import android.view.View;

public final class SheetTransitionEnd extends StringUtils {
    public final byte mode;
    public final AnimatedDialogHost sheet;

    public SheetTransitionEnd(AnimatedDialogHost sheet, byte mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        AnimatedDialogHost host = this.sheet;
        switch (mode) {
            case 0: {
                // Hide finished: reset translations, hide the container and finish any pending mode
                if (host.contentAnimationsEnabled) {
                    View contentView = host.contentView;
                    if (contentView != null) {
                        contentView.setTranslationY(0.0F);
                        host.containerView.setTranslationY(0.0F);
                    }
                }
                // 8 is View.GONE, so the hidden container takes no layout space.
                host.containerView.setVisibility(8);
                host.containerView.setTransitioning(false);
                host.currentShowAnim = null;
                // The destroy callback fires once with the deferred mode. Both are then cleared,
                // so a later hide cannot report that mode again.
                if (host.modeDestroyCallback != null) {
                    host.modeDestroyCallback.onModeDestroyed(host.deferredActionMode);
                    host.deferredActionMode = null;
                    host.modeDestroyCallback = null;
                }
                View overlayLayout = host.overlayLayout;
                if (overlayLayout != null) {
                    overlayLayout.requestApplyInsets();
                }
                return;
            }
            default:
                // Show finished
                host.currentShowAnim = null;
                // Lays out the container again now that the show animation has ended.
                host.containerView.requestLayout();
                return;
        }
    }
}
