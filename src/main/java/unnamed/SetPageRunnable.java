package unnamed;

import com.garbevo.takuin.app.activities.SalesActivity;

/**
 * Moves the sales pager to a page; posted so the change happens after the current layout pass.
 */
public final class SetPageRunnable implements Runnable {
    public final SalesActivity activity;
    public final int page;

    public SetPageRunnable(SalesActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        if (activity.pager != null) {
            activity.pager.setCurrentItem(page);
        }
    }
}
