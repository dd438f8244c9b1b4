package unnamed;

import android.view.View;

/**
 * Opening the tablet product search hides the article/service label while the field is open.
 */
public final class SearchOpenListener implements View.OnClickListener {
    public final SalesFragment fragment;
    /** Visibility the label had when the search was set up. */
    public final int labelVisibility;
    public final byte kind;

    public SearchOpenListener(SalesFragment fragment, int labelVisibility, byte kind) {
        this.fragment = fragment;
        this.labelVisibility = labelVisibility;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.itemTypeText != null) {
            fragment.itemTypeText.setVisibility(View.GONE);
        }
    }
}
