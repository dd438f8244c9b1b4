/*
 * Click listener that passes the stored TextView, not the clicked view, to the presenter's
 * handleTap on every click; both kind branches make the same call.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TapListener implements View.OnClickListener {

    public final byte kind;
    public final Presenter owner;
    public final TextView view;

    public TapListener(Presenter presenter, TextView view, byte kind) {

        this.kind = kind;
        this.owner = presenter;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch((int)this.kind) {
            case 0: this.owner.handleTap(this.view); return;
            default: this.owner.handleTap(this.view); return;
        }
    }
}
