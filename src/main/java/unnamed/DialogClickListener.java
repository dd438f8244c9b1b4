package unnamed;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.garbevo.takuin.app.activities.SalesActivity;

/**
 * Buttons of the sales screen: kind 0 cancels the login and leaves, 1 closes the product
 * search in the action bar.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final SalesActivity activity;
    public final byte kind;

    public DialogClickListener(SalesActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SalesActivity activity = this.activity;
        if (kind == 0) {
            activity.loginDialog.dismiss();
            activity.finish();
            return;
        }
        if (activity.searchField != null) {
            activity.searchField.setText("");
        }
        activity.searchView.setVisibility(View.GONE);
        activity.searchMenuItem.setVisible(true);
        activity.nextReceiptTextItem.setVisible(true);
        activity.nextReceiptNrItem.setVisible(true);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Back to the title the search replaced.
            actionBar.setDisplayOptions(8, 8 | 16);
        }
    }
}
