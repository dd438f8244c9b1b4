/*
 * A horizontal row at the start of a TextInputLayout that holds an optional start icon button and
 * a prefix text view. The constructor reads the icon's tint, tint mode, drawable, description,
 * checkable flag, minimum size and scale type, plus the prefix's appearance, colour and text, from
 * the given attributes, then adds the icon followed by the prefix. The row is visible while the
 * icon is visible or while prefix text exists and hintEnabled is false. The prefix padding is
 * recomputed after each measure and whenever the icon's visibility changes, and each visibility
 * update calls the owning layout's s().
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public final class StartIconLayout extends LinearLayout {
   public final TextInputLayout textInputLayout;
   public final CheckableImageButton startIconView;
   public ColorStateList startIconTintList;
   public int startIconSize;
   public PorterDuff.Mode startIconTintMode;
   public final AppCompatTextView prefixTextView;
   public CharSequence prefixText;
   public boolean hintEnabled;
   public View.OnLongClickListener startIconLongClickListener;
   public ImageView.ScaleType startIconScaleType;

   public StartIconLayout(TextInputLayout layout, SharedHelper attributes) {
      super(layout.getContext());
      // 8 is View.GONE; the row stays hidden until updateVisibility decides otherwise.
      super.setVisibility(8);
      // 0 is HORIZONTAL, so the icon and the prefix sit side by side.
      super.setOrientation(0);
      // Wrap-content width, match-parent height; 8388611 is Gravity.START.
      super.setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
      this.textInputLayout = layout;
      this.startIconView = (CheckableImageButton)LayoutInflater.from(this.getContext()).inflate(Layouts.design_text_input_start_icon, this, false);
      this.prefixTextView = new AppCompatTextView(this.getContext(), null);
      // When Checks.isCompact is true, the icon's end margin is dropped, which also removes it
      // from getOffsetWidth.
      if (Checks.isCompact(this.getContext())) {
         ((ViewGroup.MarginLayoutParams)this.startIconView.getLayoutParams()).setMarginEnd(0);
      }

      // startIconLongClickListener is still null here, so both listeners are cleared and the
      // icon's clickable state is refreshed without any listener.
      View.OnLongClickListener longClickListener = this.startIconLongClickListener;
      this.startIconView.setOnClickListener(null);
      UiUtils.updateIconClickable(this.startIconView, longClickListener);
      this.startIconLongClickListener = null;
      this.startIconView.setOnLongClickListener(null);
      UiUtils.updateIconClickable(this.startIconView, null);
      TypedArray typedArray = (TypedArray)attributes.typedArray;
      if (typedArray.hasValue(Styleables.TextInputLayout_startIconTint)) {
         this.startIconTintList = Checks.getColorStateList(this.getContext(), attributes, Styleables.TextInputLayout_startIconTint);
      }

      if (typedArray.hasValue(Styleables.TextInputLayout_startIconTintMode)) {
         this.startIconTintMode = UiUtils2.parseTintMode(typedArray.getInt(Styleables.TextInputLayout_startIconTintMode, -1), null);
      }

      // The content description and the checkable flag are read only when a drawable is set;
      // checkable defaults to true.
      if (typedArray.hasValue(Styleables.TextInputLayout_startIconDrawable)) {
         this.setStartIconDrawable(attributes.getDrawable(Styleables.TextInputLayout_startIconDrawable));
         if (typedArray.hasValue(Styleables.TextInputLayout_startIconContentDescription)) {
            this.setStartIconContentDescription(typedArray.getText(Styleables.TextInputLayout_startIconContentDescription));
         }

         this.startIconView.setCheckable(typedArray.getBoolean(Styleables.TextInputLayout_startIconCheckable, true));
      }

      // Falls back to the Material minimum touch-target size when the attribute is absent.
      int minSize = typedArray.getDimensionPixelSize(Styleables.TextInputLayout_startIconMinSize, this.getResources().getDimensionPixelSize(Dimens.mtrl_min_touch_target_size));
      if (minSize < 0) {
         // A negative size is rejected; if fail returns, throw null raises a NullPointerException,
         // so construction stops either way.
         ErrorUtils.fail("startIconSize cannot be less than 0");
         throw null;
      }

      // startIconSize starts at 0, so any positive size is applied; a size of 0 leaves the icon's
      // minimum dimensions unchanged.
      if (minSize != this.startIconSize) {
         this.startIconSize = minSize;
         this.startIconView.setMinimumWidth(minSize);
         this.startIconView.setMinimumHeight(minSize);
      }

      if (typedArray.hasValue(Styleables.TextInputLayout_startIconScaleType)) {
         this.startIconScaleType = UiUtils.toScaleType(typedArray.getInt(Styleables.TextInputLayout_startIconScaleType, -1));
         this.startIconView.setScaleType(this.startIconScaleType);
      }

      this.prefixTextView.setVisibility(8);
      this.prefixTextView.setId(Ids.textinput_prefix_text);
      this.prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      // 1 is ACCESSIBILITY_LIVE_REGION_POLITE, so changes to the prefix are announced.
      this.prefixTextView.setAccessibilityLiveRegion(1);
      this.prefixTextView.setTextAppearance(typedArray.getResourceId(Styleables.TextInputLayout_prefixTextAppearance, 0));
      if (typedArray.hasValue(Styleables.TextInputLayout_prefixTextColor)) {
         this.prefixTextView.setTextColor(attributes.getColorStateList(Styleables.TextInputLayout_prefixTextColor));
      }

      CharSequence text = typedArray.getText(Styleables.TextInputLayout_prefixText);
      // An empty prefix is stored as null, which keeps the prefix view hidden in updateVisibility.
      this.prefixText = TextUtils.isEmpty(text) ? null : text;
      this.prefixTextView.setText(text);
      this.updateVisibility();
      this.addView(this.startIconView);
      this.addView(this.prefixTextView);
      this.startIconView.setOnFocusableChangedListener(new TaggedHandler(this, (byte)25));
   }

   /**
    * Start offset of the text: the row's start padding plus the prefix's start padding, plus the
    * icon's measured width and end margin only while the icon is visible. Example: padding 16,
    * prefix padding 0, icon 48 wide with margin 8 gives 72; with the icon gone it gives 16.
    */
   public final int getOffsetWidth() {
      int iconWidth = 0;
      if (this.startIconView.getVisibility() == 0) {
         iconWidth = ((ViewGroup.MarginLayoutParams)this.startIconView.getLayoutParams()).getMarginEnd();
         iconWidth += this.startIconView.getMeasuredWidth();
      }

      return this.prefixTextView.getPaddingStart() + this.getPaddingStart() + iconWidth;
   }

   public final void setStartIconContentDescription(CharSequence description) {
      // The comparison is by reference, not equals, so only passing the very same CharSequence
      // instance skips the update.
      if (this.startIconView.getContentDescription() != description) {
         this.startIconView.setContentDescription(description);
         UiUtils.applyContentDescription(this.startIconView, this.startIconLongClickListener, description);
      }

   }

   /**
    * A non-null drawable gets the stored tint and mode and shows the icon; null hides the icon,
    * removes both listeners and clears the description.
    */
   public final void setStartIconDrawable(Drawable drawable) {
      this.startIconView.setImageDrawable(drawable);
      if (drawable != null) {
         ColorStateList tintList = this.startIconTintList;
         PorterDuff.Mode tintMode = this.startIconTintMode;
         TextInputLayout layout = this.textInputLayout;
         UiUtils.applyIconTint(layout, this.startIconView, tintList, tintMode);
         this.setStartIconVisible(true);
         UiUtils.refreshIconState(this.textInputLayout, this.startIconView, this.startIconTintList);
      } else {
         this.setStartIconVisible(false);
         View.OnLongClickListener longClickListener = this.startIconLongClickListener;
         this.startIconView.setOnClickListener(null);
         UiUtils.updateIconClickable(this.startIconView, longClickListener);
         this.startIconLongClickListener = null;
         this.startIconView.setOnLongClickListener(null);
         UiUtils.updateIconClickable(this.startIconView, null);
         this.setStartIconContentDescription(null);
      }
   }

   public final void setStartIconVisible(boolean visible) {
      // Returns without doing anything when the icon's visibility (0 is VISIBLE) already matches
      // the request.
      if (this.startIconView.getVisibility() == 0 != visible) {
         // Move focus back to the edit text before hiding a focused icon
         if (!visible && this.startIconView.hasFocus()) {
            EditText editText = this.textInputLayout.getEditText();
            if (editText != null) {
               editText.requestFocus();
            }
         }

         this.startIconView.setVisibility(visible ? 0 : 8);
         this.updatePrefixPadding();
         this.updateVisibility();
      }

   }

   public final void updatePrefixPadding() {
      // Reads the edit text from field q; nothing happens until an edit text exists.
      EditText editText = this.textInputLayout.q;
      if (editText != null) {
         // With the icon shown, the prefix needs no start padding because the icon already fills
         // the start; otherwise it copies the edit text's start padding. Top and bottom follow the
         // edit text's compound padding so the prefix lines up vertically with the text.
         int paddingStart = startIconView.getVisibility() == 0
                 ? 0
                 : editText.getPaddingStart();

         prefixTextView.setPaddingRelative(
                 paddingStart,
                 editText.getCompoundPaddingTop(),
                 getContext().getResources().getDimensionPixelSize(Dimens.material_input_text_to_prefix_suffix_padding),
                 editText.getCompoundPaddingBottom()
         );
      }
   }

   public final void updateVisibility() {
      // The prefix shows only when text is set and hintEnabled is false; for example, prefix "$"
      // with the hint disabled is shown. The row itself stays visible while the icon alone is
      // visible.
      boolean visible = prefixText != null && !hintEnabled;
      int layoutVisibility = startIconView.getVisibility() == 0 || visible
              ? VISIBLE
              : GONE;

      setVisibility(layoutVisibility);
      prefixTextView.setVisibility(visible
              ? VISIBLE
              : GONE);

      textInputLayout.s();
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Prefix padding is recomputed from the edit text's current paddings on every measure pass,
      // after the children are measured.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      updatePrefixPadding();
   }
}
