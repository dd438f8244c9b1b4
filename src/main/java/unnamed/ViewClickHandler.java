package unnamed;

import android.view.View;
import android.widget.Toast;

import com.garbevo.takuin.app.R;

/**
 * Button clicks of the deposit list. Kind 1 is the scan button: the app has no scanner to read a
 * deposit slip with, so it tells the user scanning is not available.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final DepositListFragment fragment;
    public final byte kind;

    public ViewClickHandler(DepositListFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        StringUtils.styleToast(Toast.makeText(fragment.requireContext(), R.string.deposit_scan_unavailable, 0)).show();
    }
}
