/*
 * On each event, and only when built with fullWidth set, widens the toolbar to its parent's width
 * by rewriting its layout params; otherwise the event does nothing.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public final class FullWidthToolbarListener implements ToolbarListener {
	public final boolean fullWidth;
	public final Toolbar toolbar;

	public FullWidthToolbarListener(ViewWrapper viewHelper, boolean fullWidth, Toolbar toolbar) {
		this.fullWidth = fullWidth;
		this.toolbar = toolbar;
	}

	@Override
	public final void onEvent(ActionEvent event) {
		if (this.fullWidth) {
			Toolbar toolbarView = this.toolbar;
			ViewGroup.LayoutParams layoutParams = toolbarView.getLayoutParams();
			// -1 is LayoutParams.MATCH_PARENT, and setting the params again makes the view apply
			// the change.
			layoutParams.width = -1;
			toolbarView.setLayoutParams(layoutParams);
		}

	}
}
