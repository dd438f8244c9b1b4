/*
 * An animator update listener whose kind byte, set at construction, picks one of eleven branches,
 * and the target must have the type that branch casts to. Each frame takes the animator's fraction
 * or its animated value and applies it as an alpha, translation, progress, scrim colour, corner
 * radii or invalidation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

public final class TaggedAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final byte kind;
	public final Object target;

	public TaggedAnimatorUpdater(ConnectionCallbacksWrapper wrapper, View view) {
		// This constructor fixes kind 10, which is handled only by the default branch.
		this.kind = 10;
		this.target = wrapper;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		switch (this.kind) {
			case 0: {
				AnimationHolder holder = (AnimationHolder)this.target;
				holder.sheet.fraction = holder.interpolator.getInterpolation(holder.animator.getAnimatedFraction());
				return;
			}
			// As the fraction goes from 0 to 1, the scrim alpha moves from
			// ScrimConstants.BASE_VALUE to 0 over a fixed colour.
			case 1: {
				((DrawerLayout)this.target).setScrimColor(ColorUtils.setAlphaComponent(-1728053248, Interpolator2.interpolate(ScrimConstants.BASE_VALUE, animator.getAnimatedFraction(), 0)));
				return;
			}
			case 2: {
				DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate)this.target;
				float f = (float)(((Float)animator.getAnimatedValue()));
				delegate.iconView.setAlpha(f);
				return;
			}
			// Slides in from -30 to 0: fraction 0 gives -30, 0.5 gives -15 and 1 gives 0.
			case 3: {
				((View)this.target).setTranslationX((1.0f - animator.getAnimatedFraction()) * -30.0f);
				return;
			}
			case 4: {
				ScrimHolder holder = (ScrimHolder)this.target;
				float value = (float)(((Float)animator.getAnimatedValue()));
				// The int cast truncates, so a value of 0.5 gives 127.
				holder.drawable.setAlpha(((int)(value * 255.0f)));
				holder.alpha = value;
				return;
			}
			case 5: {
				ClippableRoundedCornerLayout layout = (ClippableRoundedCornerLayout)this.target;
				float[] radii = (float[])animator.getAnimatedValue();
				layout.a(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom(), radii);
				return;
			}
			case 6: {
				ArrowDrawable drawable = (ArrowDrawable)this.target;
				float value = (float)(((Float)animator.getAnimatedValue()));
				// The drawable is invalidated only when progress actually changes.
				if(drawable.progress != value) {
					drawable.progress = value;
					drawable.invalidateSelf();
				}

				return;
			}
			case 7: {
				((CloseIconDrawable)this.target).setValue(((float)(((Float)animator.getAnimatedValue()))));
				return;
			}
			case 8: {
				((ImageButton)this.target).setAlpha(((float)(((Float)animator.getAnimatedValue()))));
				return;
			}
			case 9: {
				SearchViewTransition transition = (SearchViewTransition)((ConnectionFailedListenerWrapper)this.target).transition;
				transition.editText.setAlpha(((float)(((Float)animator.getAnimatedValue()))));
				// Cross-fades the two texts: a value of 0.25 gives the edit text 0.25 alpha and
				// the bar text 0.75.
				transition.searchBar.getTextView().setAlpha(1.0f - ((float)(((Float)animator.getAnimatedValue()))));
				return;
			}
			// Kind 10 and any unlisted kind only invalidate the dialog view's parent.
			default: {
				((View)((AnimatedDialogHost)((ConnectionCallbacksWrapper)this.target).host).dialogView.getParent()).invalidate();
			}
		}
	}

	public TaggedAnimatorUpdater(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}
}
