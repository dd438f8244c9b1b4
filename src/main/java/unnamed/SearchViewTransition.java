/*
 * Builds and runs the closing animation of a Material search view. The constructor copies the
 * view's child references and reads easing curves and durations from theme attributes.
 * startHideAnimation cancels any earlier run. It then either collapses toward an attached search
 * bar through a coordinator fed by the TransitionHandler or, with no bar, shrinks the container's
 * height to zero. Whichever one starts is kept in a field for cancelRunningAnimations.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.internal.TouchObserverFrameLayout;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the hide and icon animations of a {@link SearchView}.
 */
public final class SearchViewTransition {
    /**
     * Linear curve passed alongside each theme easing attribute when the interpolators are loaded.
     */
    public static final LinearInterpolator linearInterpolator = Interpolator2.linear;
    public final Context context;
    public final SearchView searchView;
    public final View headerView;
    public final View scrimView;
    public final ClippableRoundedCornerLayout containerLayout;

    public final FrameLayout startContainer;

    public final FrameLayout endContainer;
    public final MaterialToolbar toolbar;
    public final Toolbar topToolbar;
    public final TextView titleView;
    public final TextView hintView;
    public final EditText editText;
    public final ImageButton backButton;
    public final View trailingView;
    public final TouchObserverFrameLayout touchObserver;
    public final RoundedCornerHelper cornerHelper;
    public final TimeInterpolator accelerateInterpolator;
    public final TimeInterpolator decelerateInterpolator;
    public final int shortDuration1;
    public final int shortDuration2;
    
    /**
     * Target bar of the collapse; null selects the height-only path, and hasVisibleMenuItems and
     * the null-toolbar branch of getHorizontalOffset require it to be set.
     */
    public SearchBar searchBar;
    public final TransitionHandler transitionHandler;
    /**
     * Only read here: when it is null, startHideAnimation builds the icon animations into the hide
     * set itself.
     */
    public AnimatorSet showAnimatorSet;
    public AnimatorSet hideAnimatorSet;
    /**
     * Coordinator of the search-bar hide in flight, or null after cancelRunningAnimations.
     */
    public AnimationCoordinator pendingTransition;

    public SearchViewTransition(Context context, SearchView searchView, boolean useActivityOverlay) {

        this.context = context;
        this.searchView = searchView;

        headerView = searchView.b;
        scrimView = searchView.i;
        containerLayout = searchView.e;

        startContainer = searchView.q;
        endContainer = searchView.r;

        toolbar = searchView.s;
        topToolbar = searchView.t;
        titleView = searchView.u;

        hintView = searchView.v;
        editText = searchView.w;
        backButton = searchView.x;
        trailingView = searchView.y;
        touchObserver = searchView.z;

        cornerHelper = new RoundedCornerHelper(containerLayout);

        int motionEasingStandardAccelerateInterpolator = ThemeAttrs.motionEasingStandardAccelerateInterpolator;
        LinearInterpolator linear = linearInterpolator;
        accelerateInterpolator = Checks.loadInterpolator(this.context, motionEasingStandardAccelerateInterpolator, linear);
        decelerateInterpolator = Checks.loadInterpolator(this.context, ThemeAttrs.motionEasingStandardDecelerateInterpolator, linear);
        shortDuration1 = Broadcaster.loadDuration(this.context, ThemeAttrs.motionDurationShort1, 100);
        shortDuration2 = Broadcaster.loadDuration(this.context, ThemeAttrs.motionDurationShort2, 100);
        // The choice made here fixes which animator set and action events every later
        // startHideAnimation uses.
        this.transitionHandler = useActivityOverlay ? (new ViewWrapper(this, (byte) 21)) : (new ConnectionFailedListenerWrapper(this, (byte) 19));
    }

    /**
     * Makes the children of the toolbar's menu view non-clickable and non-focusable.
     */
    public static void disableToolbarChildren(Toolbar toolbar) {
        ViewGroup menuView = UiUtils.findMenuView(toolbar);
        // A toolbar with no menu view is left untouched.
        if (menuView != null) {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                View child = menuView.getChildAt(i);
                child.setClickable(false);
                child.setFocusable(false);
                child.setFocusableInTouchMode(false);
            }
        }
    }

    /**
     * When searchView.I is false, pins the arrow and close drawables at progress 1. Otherwise adds
     * a 0-to-1 animator for each such drawable, plus one for the icon view when a search bar has
     * no navigation icon of its own, all playing together in the given set.
     */
    public final void addIconAnimations(AnimatorSet animatorSet) {
        ImageView navigationIcon = UiUtils.findNavigationIconView(toolbar);
        // No navigation icon view means there is nothing to animate or pin.
        if (navigationIcon == null) {
            return;
        }

        Drawable navigationIconDrawable = navigationIcon.getDrawable();

        // Set the icons straight to their end state.
        if (!searchView.I) {
            if (navigationIconDrawable instanceof ArrowDrawable) {
                ArrowDrawable arrowDrawable = (ArrowDrawable) navigationIconDrawable;
                if (arrowDrawable.progress != 1f) {
                    arrowDrawable.progress = 1f;
                    arrowDrawable.invalidateSelf();
                }
            }

            if (navigationIconDrawable instanceof CloseIconDrawable) {
                ((CloseIconDrawable) navigationIconDrawable).setProgress(1f);
            }

            return;
        }

        if (navigationIconDrawable instanceof ArrowDrawable) {
            ArrowDrawable arrowDrawable = (ArrowDrawable) navigationIconDrawable;
            ValueAnimator arrowAnimator = ValueAnimator.ofFloat(0f, 1f);
            arrowAnimator.addUpdateListener(new TaggedAnimatorUpdater(arrowDrawable, (byte) 6));
            animatorSet.playTogether(arrowAnimator);
        }

        if (navigationIconDrawable instanceof CloseIconDrawable) {
            CloseIconDrawable closeIconDrawable = (CloseIconDrawable) navigationIconDrawable;
            ValueAnimator closeIconAnimator = ValueAnimator.ofFloat(0f, 1f);
            closeIconAnimator.addUpdateListener(new TaggedAnimatorUpdater(closeIconDrawable, (byte) 7));
            animatorSet.playTogether(closeIconAnimator);
        }

        if (searchBar != null && searchBar.getNavigationIcon() == null) {
            ValueAnimator startIconAnimator = ValueAnimator.ofFloat(0f, 1f);
            startIconAnimator.addUpdateListener(new TaggedAnimatorUpdater(navigationIcon, (byte) 8));
            animatorSet.playTogether(startIconAnimator);
        }
    }

    /**
     * Stops both hide paths. The coordinator's lists are copied and cleared before each item is
     * ended, so callbacks fired by end() or skipToEnd() find empty lists instead of changing the
     * list being looped over.
     */
    public final void cancelRunningAnimations() {
        AnimationCoordinator coordinator = pendingTransition;
        if (coordinator != null) {
            ArrayList<ActionEvent> pendingAnimators = coordinator.pendingAnimators;
            ArrayList<Animator> animators = coordinator.animators;
            ArrayList<Animator> animatorsCopy = new ArrayList<>(animators);
            animators.clear();
            for (Animator animator : animatorsCopy) {
                animator.end();
            }
            ArrayList<ActionEvent> eventsCopy = new ArrayList<>(pendingAnimators);
            pendingAnimators.clear();
            for (ActionEvent animationEvent : eventsCopy) {
                if (animationEvent != null) {
                    // Events whose spring has a positive damping ratio jump to their end value;
                    // the rest stop where they are.
                    if (animationEvent.spring.dampingRatio > 0) {
                        animationEvent.skipToEnd();
                    } else {
                        animationEvent.cancel();
                    }
                } else {
                    animationEvent.cancel();
                }
            }
            coordinator.transitionStates.clear();
            coordinator.pendingCount = 0;
            coordinator.running = false;
            pendingTransition = null;
        }
        AnimatorSet hideSet = hideAnimatorSet;
        if (hideSet != null) {
            // Cancelling a running set also fires its listeners' cancel and end callbacks,
            // including the HideAnimatorListener added in startHideAnimation.
            hideSet.cancel();
            hideAnimatorSet = null;
        }
    }

    /**
     * Back-button fade: showing runs 50 ms after a 250 ms delay, and hiding runs 42 ms with no
     * delay; the flag also goes to InvertedInterpolator.wrap with linear easing.
     */
    public final ValueAnimator createFadeAnimator(boolean show) {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(show ? 50L : 42L);
        fadeAnimator.setStartDelay(show ? 250L : 0L);
        fadeAnimator.setInterpolator(InvertedInterpolator.wrap(show, Interpolator2.linear));
        fadeAnimator.addUpdateListener(AnimatorUpdateFactory.createAlphaUpdate(backButton));
        return fadeAnimator;
    }

    public final AnimatorSet createHideAnimation(boolean show) {
        AnimatorSet animatorSet = new AnimatorSet();
        View view = containerLayout;
        // The start height is read now, so the container must already be laid out; before layout
        // getHeight() is 0 and the animation runs from 0 to 0.
        ValueAnimator heightAnimator = ValueAnimator.ofFloat(view.getHeight(), 0f);
        heightAnimator.addUpdateListener(AnimatorUpdateFactory.createHeightUpdate(view));
        animatorSet.playTogether(heightAnimator);
        addIconAnimations(animatorSet);
        // The interpolator and duration set on the AnimatorSet override those of every child,
        // including the icon animators; the duration is 350 ms when show is true, otherwise 300
        // ms.
        animatorSet.setInterpolator(InvertedInterpolator.wrap(show, Interpolator2.decelerate));
        animatorSet.setDuration(show ? 350L : 300L);
        return animatorSet;
    }

    /**
     * Returns a horizontal pixel offset between two views, both measured up to the search view's
     * parent. Example: a toolbar at 40 and an anchor at 16 give 24.
     */
    public final int getHorizontalOffset(View toolbar, View anchorView) {
        // Without a first view, the offset is measured from the search bar.
        if (toolbar == null) {
            // anchorView must use MarginLayoutParams, or this cast throws.
            int startMargin = ((ViewGroup.MarginLayoutParams) anchorView.getLayoutParams()).getMarginStart();
            int searchBarStartPadding = searchBar.getPaddingStart();
            int searchBarLeft = getLeftInWindow(searchBar);
            boolean isRtl = UiUtils2.isLayoutRtl(searchBar);
            // Example with bar left 10, width 300, start margin 16, start padding 4 and search
            // view right 400: right-to-left gives 10 + 300 + 16 - 4 - 400 = -78, and left-to-right
            // gives 10 - 16 + 4 = -2.
            if (isRtl) {
                return (searchBarLeft + searchBar.getWidth() + startMargin - searchBarStartPadding) - searchView.getRight();
            } else {
                return (searchBarLeft - startMargin + searchBarStartPadding);
            }
        }

        return getLeftInWindow(toolbar) - getLeftInWindow(anchorView);
    }

    /**
     * Adds the view's left to each ancestor's left until it reaches the search view's parent,
     * which is excluded, so the result is relative to that parent. Scroll and translation are
     * ignored. Example: 8 inside a parent at 20 gives 28.
     */
    public final int getLeftInWindow(View view) {
        int left = view.getLeft();

        ViewParent parent = view.getParent();
        while (parent instanceof View && parent != searchView.getParent()) {
            left += ((View) parent).getLeft();
            parent = parent.getParent();
        }

        return left;
    }

    /**
     * Same walk as getLeftInWindow, summing tops instead.
     */
    public final int getTopInWindow(View view) {
        int top = view.getTop();

        ViewParent parent = view.getParent();
        while (parent instanceof View && parent != searchView.getParent()) {
            top += ((View) parent).getTop();
            parent = parent.getParent();
        }

        return top;
    }

    /**
     * Cancels any earlier run so that two hides never overlap, then starts a new one and returns
     * its set. Both paths first clear edit-text focus when searchView.f() holds.
     */
    public final AnimatorSet startHideAnimation() {
        cancelRunningAnimations();

        SearchBar sb = searchBar;
        View editTxt = editText;

        if (sb != null) {
            if (searchView.f()) {
                editTxt.clearFocus();
            }

            AnimationCoordinator coordinator = new AnimationCoordinator();
            TransitionHandler handler = transitionHandler;
            AnimatorSet hideAnimSet = handler.createAnimatorSet(false);

            // Without a show set, icon animations are added here: 250 ms long, with decelerating
            // easing wrapped by the false flag, playing alongside the handler's set.
            if (showAnimatorSet == null) {
                AnimatorSet iconAnimSet = new AnimatorSet();
                addIconAnimations(iconAnimSet);
                iconAnimSet.setDuration(250L);
                iconAnimSet.setInterpolator(InvertedInterpolator.wrap(false, Interpolator2.decelerate));
                hideAnimSet.playTogether(iconAnimSet);
            }

            coordinator.animators.add(hideAnimSet);

            for (ActionEvent event : (List<ActionEvent>) handler.createActionEvents(false)) {
                coordinator.pendingAnimators.add(event);
            }

            TransitionEndAction endAction = new TransitionEndAction(this, coordinator, (byte) 1);
            coordinator.transitionStates.add(endAction);

            coordinator.startTransition();
            // Kept so the next call, or cancelRunningAnimations, can end this transition.
            pendingTransition = coordinator;
            return hideAnimSet;
        } else {
            if (searchView.f()) {
                editTxt.clearFocus();
            }

            AnimatorSet hideAnim = createHideAnimation(false);
            hideAnim.addListener(new HideAnimatorListener(this, hideAnim, (byte) 1));
            hideAnim.start();
            // Kept only so that cancelRunningAnimations can cancel it.
            hideAnimatorSet = hideAnim;
            return hideAnim;
        }
    }

    /**
     * Maps 0..1 onto the drawable's 0..255 by truncation, so 0.5 gives 127; mutate() keeps the
     * change off other drawables that share the same state.
     */
    public final void setScrimAlpha(float alpha) {
        int alphaVal = (int) (alpha * 255);
        scrimView.getBackground().mutate().setAlpha(alphaVal);
    }

    public final void setContentAlpha(float alpha) {
        backButton.setAlpha(alpha);
        trailingView.setAlpha(alpha);
        touchObserver.setAlpha(alpha);

        // The toolbar's menu view takes the alpha only when searchView.J is set and a menu view
        // exists.
        if (searchView.J) {
            View navButton = UiUtils.findMenuView(toolbar);
            if (navButton != null) {
                navButton.setAlpha(alpha);
            }
        }
    }

    /**
     * True only when the bar has a menu resource other than -1, searchView.J is set and some item
     * is visible; a null or empty menu gives false.
     */
    public final boolean hasVisibleMenuItems() {
        if (searchBar.getMenuResId() == -1 || !searchView.J) {
            return false;
        }

        Menu menu = searchBar.getMenu();
        if (menu == null) {
            return false;
        }

        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                return true;
            }
        }

        return false;
    }
}
