package unnamed;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Shows the second pair of time fields of the exception dialog only while the split (double
 * shift) type is checked. The type buttons carry their level as tag: "1" single, "2" split.
 */
public final class DoubleShiftVisibilityListener implements RadioGroup.OnCheckedChangeListener {
    public final View doubleShiftLayout;

    public DoubleShiftVisibilityListener(View doubleShiftLayout) {
        this.doubleShiftLayout = doubleShiftLayout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checked = group.findViewById(checkedId);
        boolean split = checked != null && "2".equals(checked.getTag());
        this.doubleShiftLayout.setVisibility(split ? View.VISIBLE : View.GONE);
    }
}
