/*
 * Shows an action menu popup for an ActionMenuPresenter in one of two roles, chosen by which
 * constructor runs: kind 0 for a submenu, kind 1 for the overflow menu. Both constructors hand the
 * presenter's popup callback to the popup view. On dismissal, onDismiss clears the presenter field
 * for that role, so the presenter no longer sees an open popup.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionMenuPresenter;

public final class OverflowMenuPopup extends MenuPopupController {
    /**
     * 0 when built from a SubMenuModel and 1 when built from a MenuModel; onDismiss branches on
     * it.
     */
    public final byte kind;
    public final ActionMenuPresenter anchor;

    public OverflowMenuPopup(ActionMenuPresenter anchor, Context context, SubMenuModel menu, View anchorView) {
        super(MenuAttrs.actionOverflowMenuStyle, 0, menu, context, anchorView, false);
        this.kind = (byte) 0;
        this.anchor = anchor;
        // When flag bit 32 of the submenu's item is clear, the popup anchors to the presenter's
        // overflow button, or to the menu view if there is no button. When the bit is set, it
        // keeps the anchor view passed in.
        if ((menu.menuItem.flags & 32) != 32) {
            View overflowButton = anchor.mOverflowButton;
            if (overflowButton == null) {
                overflowButton = (View) anchor.mMenuView;
            }
            this.anchorView = overflowButton;
        }
        // The callback is stored on this controller and also pushed to the popup view if one
        // already exists; a null popup view only gets the stored copy.
        OverflowPresenterCallback callback = (OverflowPresenterCallback) (this.presenterCallback = anchor.mPopupPresenterCallback);
        MenuPopupView popupView = this.popup;
        if (popupView != null) {
            popupView.setCallback(callback);
        }
    }

    public OverflowMenuPopup(ActionMenuPresenter anchor, Context context, MenuModel menu, View anchorView) {
        super(MenuAttrs.actionOverflowMenuStyle, 0, menu, context, anchorView, true);
        this.kind = (byte) 1;
        this.anchor = anchor;
        // Gravity.END
        this.dropDownGravity = 8388613;
        OverflowPresenterCallback callback = (OverflowPresenterCallback) (this.presenterCallback = anchor.mPopupPresenterCallback);
        MenuPopupView popupView = this.popup;
        if (popupView != null) {
            popupView.setCallback(callback);
        }
    }

    @Override
    public final void onDismiss() {
        // Kind 0 forgets the open action button popup and resets the open submenu id to 0. Any
        // other kind closes the whole presenter menu and clears its overflow popup. Both then let
        // the base class finish dismissal.
        switch (this.kind) {
            case 0: {
                ActionMenuPresenter presenter = this.anchor;
                presenter.mActionButtonPopup = null;
                presenter.mOpenSubMenuId = 0;
                super.onDismiss();
                return;
            }
            default: {
                ActionMenuPresenter presenter2 = this.anchor;
                MenuModel menu = presenter2.mMenu;
                if (menu != null) {
                    menu.close(true);
                }
                presenter2.mOverflowPopup = null;
                super.onDismiss();
                return;
            }
        }
    }
}
