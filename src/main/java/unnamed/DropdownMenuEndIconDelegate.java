/*
 * Drives an exposed-dropdown end icon on a text field. Icon, touch and accessibility events all
 * route into toggleDropdown, which flips dropdownShowing and shows or dismisses the
 * AutoCompleteTextView's popup. setUp builds the fade animators and fetches the
 * AccessibilityManager, so it must run before anything animates or queries accessibility.
 * onEditTextAttached installs touch and dismiss listeners that tearDown later removes.
 * dropdownTouchPending and lastDropdownTouchTime let a toggle fired from an accessibility event
 * swallow a second toggle that arrives within 300 ms.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

public final class DropdownMenuEndIconDelegate extends EndIconDelegate {
  public final TaggedClickListener onClickListener;
  public final TaggedFocusChangeListener onFocusChangeListener;
  public AutoCompleteTextView autoCompleteTextView;
  public AccessibilityManager accessibilityManager;
  public final DropdownTouchExplorationListener touchExplorationListener;
  public ValueAnimator dropdownFadeInAnimator;
  public ValueAnimator dropdownFadeOutAnimator;
  public boolean dropdownShowing;
  /**
   * Set after an accessibility-driven toggle; the next toggleDropdown within 300 ms clears it
   * instead of toggling again.
   */
  public boolean dropdownTouchPending;
  public boolean editTextAllowed;
  public final int fadeInDuration;
  public final int fadeOutDuration;
  public final TimeInterpolator animationInterpolator;
  public long lastDropdownTouchTime;

  public DropdownMenuEndIconDelegate(TextInputEndIcon endIcon) {
    super(endIcon);
    // Starts at Long.MAX_VALUE so that uptime minus it is negative, and toggleDropdown treats no
    // touch as recent until one is recorded.
    lastDropdownTouchTime = Long.MAX_VALUE;
    onClickListener =
        new TaggedClickListener(
            this, (byte) 2
        );
    touchExplorationListener = new DropdownTouchExplorationListener(this);
    onFocusChangeListener =
        new TaggedFocusChangeListener(this, (byte) 2);
    // Durations come from the theme's motion token, falling back to 67 ms for fade-in and 50 ms
    // for fade-out.
    fadeInDuration =
        Broadcaster.resolveThemeInt(
            endIcon.getContext(), MotionTokens.motionDurationShort3, 67);
    fadeOutDuration =
        Broadcaster.resolveThemeInt(
            endIcon.getContext(), MotionTokens.motionDurationShort3, 50);
    // Theme-resolved easing with linear as the fallback, shared by both animators.
    animationInterpolator =
        Checks.resolveInterpolator(
            endIcon.getContext(),
            MotionTokens.motionEasingLinearInterpolator,
            Interpolator2.LINEAR);
  }

  @Override
  public final int getIconContentDescriptionResId() {
    return StringIds.exposed_dropdown_menu_content_description;
  }

  @Override
  public final int getIconDrawableResId() {
    return DrawableIds.mtrl_dropdown_arrow;
  }

  @Override
  public final boolean supportsMode(int editTextInputType) {
    return editTextInputType != 0;
  }

  @Override
  public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
    return onFocusChangeListener;
  }

  @Override
  public final View.OnClickListener getOnIconClickListener() {
    return onClickListener;
  }

  @Override
  public final AccessibilityManager.TouchExplorationStateChangeListener getTouchExplorationStateChangeListener() {
    return touchExplorationListener;
  }

  @Override
  public final boolean isIconChecked() {
    // The icon counts as checked exactly while dropdownShowing is true.
    return dropdownShowing;
  }

  @Override
  public final void setUp() {
    // Fade-in runs from 0 to 1 and fade-out from 1 to 0. Both get an update listener, and only
    // fade-out also gets an animator listener.
    ValueAnimator dropdownFadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
    dropdownFadeInAnimator.setInterpolator(animationInterpolator);
    dropdownFadeInAnimator.setDuration(fadeInDuration);
    dropdownFadeInAnimator.addUpdateListener(
        new TaggedAnimatorUpdater(this, (byte) 2));
    this.dropdownFadeInAnimator = dropdownFadeInAnimator;
    ValueAnimator dropdownFadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
    dropdownFadeOutAnimator.setInterpolator(animationInterpolator);
    dropdownFadeOutAnimator.setDuration(fadeOutDuration);
    dropdownFadeOutAnimator.addUpdateListener(
        new TaggedAnimatorUpdater(this, (byte) 2));
    this.dropdownFadeOutAnimator = dropdownFadeOutAnimator;
    dropdownFadeOutAnimator.addListener(new AnimatorListenerWrapper(this, (byte) 4));
    // Obtained here and dereferenced later by the accessibility and text-change callbacks, so
    // setUp must come first.
    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  @Override
  public final void tearDown() {
    // Null when no AutoCompleteTextView was attached, leaving nothing to detach.
    if (autoCompleteTextView != null) {
      autoCompleteTextView.setOnTouchListener(null);
      autoCompleteTextView.setOnDismissListener(null);
    }
  }

  @Override
  public final void onEditTextAttached(EditText editText) {
    // Only an AutoCompleteTextView can host the dropdown; any other EditText goes to
    // Assertions.fail.
    if (editText instanceof AutoCompleteTextView) {
      autoCompleteTextView = (AutoCompleteTextView) editText;
      autoCompleteTextView.setOnTouchListener(
          new TaggedTouchListener(this, (byte) 0));
      autoCompleteTextView.setOnDismissListener(
          new AutoCompleteDismissListener(this));
      autoCompleteTextView.setThreshold(0);
      textInputLayout.setErrorIconDrawable(null);
      // With input type 0 (TYPE_NULL) and touch exploration on, value 2
      // (IMPORTANT_FOR_ACCESSIBILITY_NO) hides the end icon from accessibility services. The &&
      // means accessibilityManager is only read for input type 0.
      if (editText.getInputType() == 0 && accessibilityManager.isTouchExplorationEnabled()) {
        endIconView.setImportantForAccessibility(2);
      }

      textInputLayout.setEndIconVisible(true);
    } else {
      Assertions.fail(
          "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
    }
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoWrapper info) {
    // A non-editable field is announced as a Spinner.
    if (!Broadcaster.isEditable(autoCompleteTextView)) {
      info.setClassName(Spinner.class.getName());
    }

    // isShowingHintText exists only from API 26, so older releases query getBooleanProperty
    // instead; either way a shown hint is cleared from the node.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (info.nodeInfo.isShowingHintText()) {
        info.setHintText(null);
      }
    } else {
      boolean showingHintText = info.getBooleanProperty(4);
      if (showingHintText) {
        info.setHintText(null);
      }
    }
  }

  @Override
  public final void onPopulateAccessibilityEvent(AccessibilityEvent event) {
    // Only non-editable fields react, and only while accessibility is enabled.
    if (accessibilityManager.isEnabled() && !Broadcaster.isEditable(autoCompleteTextView)) {
      // Covers focus landing on the field while the state says showing but the popup has already
      // closed.
      boolean focusedWhileShowing =
          (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                  || event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
              && dropdownShowing
              && !autoCompleteTextView.isPopupShowing();
      if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
          || focusedWhileShowing) {
        // Toggles now, then records a pending touch with its time, so a second toggleDropdown call
        // within 300 ms is ignored rather than undoing this one.
        toggleDropdown();
        dropdownTouchPending = true;
        lastDropdownTouchTime = SystemClock.uptimeMillis();
      }
    }
  }

  @Override
  public final void afterEditTextChanged() {
    // With touch exploration on, an editable field whose end icon lacks focus closes its popup on
    // each text change.
    if (accessibilityManager.isTouchExplorationEnabled() && Broadcaster.isEditable(autoCompleteTextView)
        && !endIconView.hasFocus()) {
      autoCompleteTextView.dismissDropDown();
    }

    // Queued on the view, so it runs after the current change has been handled.
    autoCompleteTextView.post(
        new FragmentTask(this, (byte) 7));
  }

  public final void setDropdownShowing(boolean dropdownShowing) {
    // Acts only on a real change, so repeated calls with the same value leave the animators alone.
    if (this.dropdownShowing != dropdownShowing) {
      this.dropdownShowing = dropdownShowing;
      dropdownFadeInAnimator.cancel();
      dropdownFadeOutAnimator.start();
    }
  }

  public final void toggleDropdown() {
    // Nothing can be shown before an AutoCompleteTextView is attached.
    if (autoCompleteTextView == null) {
      return;
    }
    // A pending touch only counts if it happened within the last 300 ms.
    long dropdownTouchOffset = SystemClock.uptimeMillis() - lastDropdownTouchTime;
    // Example: a touch recorded at uptime 1000 and a toggle at 1200 give an offset of 200, which
    // is in range, so the pending touch is kept. At 1400 the offset is 400, and pending resets to
    // false.
    boolean dropdownTouchInTime = dropdownTouchOffset >= 0 && dropdownTouchOffset <= 300;
    dropdownTouchPending = dropdownTouchInTime && dropdownTouchPending;
    // Without a recent pending touch, the state flips and the popup is either shown (after
    // requesting focus) or dismissed.
    if (!dropdownTouchPending) {
      setDropdownShowing(!dropdownShowing);
      if (dropdownShowing) {
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.showDropDown();
      } else {
        autoCompleteTextView.dismissDropDown();
      }
    } else {
      // A recent pending touch consumes this call once and leaves the dropdown as it is.
      dropdownTouchPending = false;
    }
  }
}
