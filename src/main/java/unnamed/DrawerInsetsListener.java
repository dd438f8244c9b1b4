/*
 * Passes window insets to a DrawerLayout, records whether they have a top inset, and then consumes
 * them.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
	@Override
	public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
		boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
		DrawerLayout drawerLayout = (DrawerLayout)view;
		drawerLayout.I = insets;
		drawerLayout.J = hasTopInset;
		// Drawing is skipped only when there is neither a top inset nor a background.
		drawerLayout.setWillNotDraw(!hasTopInset && drawerLayout.getBackground() == null);
		drawerLayout.requestLayout();
		// Consuming the insets stops them from being passed on further.
		return insets.consumeSystemWindowInsets();
	}
}
