package unnamed;

import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;

/**
 * Switches the sales products between the list and the grid, animating the one shown.
 */
public final class ViewToggleHandler implements View.OnClickListener {
    public final SalesFragment fragment;
    public final View toggle;
    public final LayoutAnimationController controller;
    public final byte kind;

    public ViewToggleHandler(SalesFragment fragment, View toggle, LayoutAnimationController controller, byte kind) {
        this.fragment = fragment;
        this.toggle = toggle;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        boolean listShown = fragment.productsList.getVisibility() == View.VISIBLE;
        AbsListView shown = listShown ? fragment.productsGrid : fragment.productsList;
        AbsListView hidden = listShown ? fragment.productsList : fragment.productsGrid;
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        shown.setLayoutAnimation(controller);
        shown.startLayoutAnimation();
    }
}
