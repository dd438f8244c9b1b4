package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.garbevo.takuin.app.R;
import com.garbevo.takuinsharedlib.util.ColorFilterRadioButton;

/**
 * Marks a ColorFilterRadioButton's state on its background: tinted grey while checked,
 * ColorFilterRadioButton.FILTER_NONE (no visible tint) while unchecked. A button without a
 * background is left as it is.
 */
public final class CheckedFilterListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Drawable background = button.getBackground();
        if (background == null) {
            return;
        }
        int color = isChecked
                ? ContextCompat.getColor(button.getContext(), R.color.btn_grey_opal)
                : ColorFilterRadioButton.FILTER_NONE;
        // SRC_ATOP keeps the background's shape; a transparent colour leaves it unchanged.
        background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
