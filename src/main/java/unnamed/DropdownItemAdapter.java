/*
 * Supplies dropdown rows for a MaterialAutoCompleteTextView and gives a background to the row
 * whose text equals the field's current text. The constructor calls refreshColorStates, which
 * derives a ripple tint and a background tint from the view's y list and x color. getView builds
 * each row's background from those cached lists, so the rows reflect x and y as they were at the
 * last refresh.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class DropdownItemAdapter extends ArrayAdapter {
    public ColorStateList backgroundTint;
    public ColorStateList rippleTint;
    public final MaterialAutoCompleteTextView view;

    public DropdownItemAdapter(MaterialAutoCompleteTextView view, Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.view = view;
        refreshColorStates();
    }

    public final void refreshColorStates() {
        ColorStateList colorStateList;
        MaterialAutoCompleteTextView view = this.view;
        // Ripple tint: the pressed state takes y's pressed color and every other state is fully
        // transparent (0). It is null when y is null.
        ColorStateList rippleSource = view.y;
        if (rippleSource != null) {
            int[] iArr = {android.R.attr.state_pressed};
            colorStateList = new ColorStateList(new int[][]{iArr, new int[0]}, new int[]{rippleSource.getColorForState(iArr, 0), 0});
        } else {
            colorStateList = null;
        }
        this.rippleTint = colorStateList;
        // The background tint needs both a nonzero x and a non-null y. Selected-but-not-pressed
        // and hovered-but-not-pressed states take ColorUtils.c of y's color for that state and x.
        // All other states take x itself. A negative attribute in a state set means that state
        // must be absent.
        this.backgroundTint = (view.x == 0 || view.y == null) ? null : new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, new int[0]}, new int[]{ColorUtils.c(view.y.getColorForState(new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, 0), view.x), ColorUtils.c(view.y.getColorForState(new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, 0), view.x), view.x});
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        if (view2 instanceof TextView) {
            TextView textView = (TextView) view2;
            MaterialAutoCompleteTextView materialAutoCompleteTextView = this.view;
            Drawable drawable = null;
            // Only the row whose text equals the field's text, and only when x is nonzero, gets a
            // background. Other rows get null, which clears any background left on a recycled
            // view.
            if (materialAutoCompleteTextView.getText().toString().contentEquals(textView.getText()) && materialAutoCompleteTextView.x != 0) {
                drawable = new ColorDrawable(materialAutoCompleteTextView.x);
                // Without a ripple tint the row keeps a plain ColorDrawable of x. With one, that
                // drawable is tinted with the background list and becomes the ripple's content.
                if (this.rippleTint != null) {
                    drawable.setTintList(this.backgroundTint);
                    RippleDrawable rippleDrawable = new RippleDrawable(this.rippleTint, drawable, null);
                    FocusRingDrawable focusRingDrawable = FocusRingDrawable.f(getContext(), rippleDrawable, null);
                    // When FocusRingDrawable.f returns non-null, the view's s array is stored in
                    // its A.x field. The ripple, not that result, is what becomes the row's
                    // background.
                    if (focusRingDrawable != null) {
                        int[] iArr = materialAutoCompleteTextView.s;
                        focusRingDrawable.A.x = iArr;
                    }
                    drawable = rippleDrawable;
                }
            }
            textView.setBackground(drawable);
        }
        return view2;
    }
}
