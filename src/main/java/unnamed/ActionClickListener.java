/*
 * Turns a click into a freshly built overflow popup. The target layout supplies a LinkedHashSet of
 * views, and each view becomes a menu entry. The entry carries the view's title, inset icon,
 * checkable, checked and enabled state, plus a listener that links back to the view. The popup is
 * then shown through its controller. The payload must be an ObjectHolder whose primary is a
 * MenuModel and whose secondary is a MenuPopupController, or the casts fail; action types other
 * than 0 do nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.overflow.OverflowLinearLayout;
import com.garbevo.takuin.app.activities.SalesActivity;
import com.garbevo.takuin.app.activities.TakuinEditActivity;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuin.app.model.TicketModel;
import com.garbevo.takuin.app.services.TicketPrintService;

import java.text.DecimalFormat;
import java.util.LinkedHashSet;

/**
 * Behaviour depends on actionType. 0 fills and shows an overflow popup menu.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final byte actionType;
    public final Object target;
    public final Object payload;
    /**
     * Reused as the left and right inset, in pixels, of every menu icon.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        int temp_position = position;

        Object host = target;
        Object data = payload;

        switch (actionType) {
            case 0: {
                OverflowLinearLayout layout = (OverflowLinearLayout) host;
                ObjectHolder holder = (ObjectHolder) data;
                int layoutConstant = OverflowLinearLayout.n;
                MenuModel menu = (MenuModel) holder.primary;

                // Cleared first so each click rebuilds the menu from the views' current state
                // instead of adding to earlier entries.
                menu.clear();
                MenuPopupController helper = (MenuPopupController) holder.secondary;
                helper.forceShowIcon = true;

                // Icons are forced on both the controller and its presenter; a null presenter is
                // skipped.
                PopupPresenter callback = helper.presenter;
                if (callback != null) {
                    callback.setForceShowIcon(true);
                }

                // A LinkedHashSet iterates in insertion order, so menu entries follow the order in
                // which views entered the set.
                for (View view : (LinkedHashSet<View>) layout.i) {
                    OverflowLinearLayout.LayoutParams layoutParams = (OverflowLinearLayout.LayoutParams) view.getLayoutParams();

                    MenuItemEntry menuItem = menu.addItem(0, 0, 0, PatternNode.menuItemTitle(view, layoutParams.b));

                    Drawable drawable = layoutParams.a;
                    if (drawable != null) {
                        // Example: position 12 yields an icon padded 12 px on the left and right
                        // and none above or below.
                        menuItem.setIcon(new InsetDrawable(drawable, temp_position, 0, temp_position, 0));
                    }

                    // Only MaterialButtons carry a checkable and checked state to mirror; other
                    // views keep the entry's defaults.
                    if (view instanceof MaterialButton) {
                        MaterialButton materialButton = (MaterialButton) view;
                        menuItem.setCheckable(materialButton.i());
                        menuItem.setChecked(materialButton.G);
                    }
                    menuItem.setEnabled(view.isEnabled());
                    menuItem.clickListener = new OverflowItemClickListener(view, menuItem);
                }

                // A popup that is already showing is left as it is. Otherwise the popup needs an
                // anchor view, and without one the call goes to Errors.fail.
                if (!helper.isShowing()) {
                    if (helper.anchorView != null) {
                        helper.showPopup(0, 0, false, false);
                    } else {
                        Errors.fail("MenuPopupHelper cannot be used without an anchor");
                    }
                }
                return;
            }
        }
    }

    /**
     * The KeyEvent.Callback is stored untyped as the target and cast back to OverflowLinearLayout
     * on click.
     */
    public ActionClickListener(KeyEvent.Callback callback, Object dataHolder, int position, byte actionType) {
        this.actionType = actionType;
        target = callback;
        payload = dataHolder;
        this.position = position;
    }
}
