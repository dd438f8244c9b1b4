package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Check boxes of the payment screen: kind 0 (R1 invoice) shows the partner data, kind 1 the
 * deposit block, while ticked.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final PaymentFragment fragment;
    public final byte kind;

    public CheckedChangeDispatcher(PaymentFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        View box = kind == 0 ? fragment.partnerDataHolder : fragment.depositBox;
        box.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
