/*
 * Shows and hides two text views during a switch animation. At start the incoming view becomes
 * visible but fully transparent. At the end the state is copied into host.n, host.l is cleared,
 * the outgoing view is hidden, and the incoming view is reset to full opacity and zero offset.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter {
	public final TextSwitchAnimator host;
	public final byte state;
	public final TextView hiddenView;
	public final byte clearText;
	public final TextView shownView;

	/**
	 * state and clearText are narrowed to bytes, so only their low eight bits are kept.
	 */
	public TextSwitchAnimatorListener(TextSwitchAnimator anim, int state, TextView hiddenView, int clearText, TextView shownView) {
		super();
		this.host = anim;
		this.state = (byte) state;
		this.hiddenView = hiddenView;
		this.clearText = (byte) clearText;
		this.shownView = shownView;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		byte currentState = this.state;
		TextSwitchAnimator animatorHost = this.host;
		animatorHost.n = currentState;
		animatorHost.l = null;
		if (this.hiddenView != null) {
			this.hiddenView.setVisibility(View.INVISIBLE);
			// The text is cleared on the host's r view, not on hiddenView, and only when clearText
			// is 1 and a hidden view was given.
			if (this.clearText == 1) {
				TextView textView = animatorHost.r;
				if (textView != null) {
					textView.setText((CharSequence)null);
				}
			}
		}

		if (this.shownView != null) {
			View view = this.shownView;
			view.setTranslationY(0.0F);
			view.setAlpha(1.0F);
		}

	}

	@Override
	public final void onAnimationStart(Animator animator) {
		if (this.shownView != null) {
			View view = this.shownView;
			view.setVisibility(View.VISIBLE);
			view.setAlpha(0.0F);
		}

	}
}
