/*
 * Relays DataSetObserver events to field b of the held ActivityChooserView, with the mode byte
 * fixed at construction choosing what each callback does.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserObserver extends DataSetObserver {

    /**
     * Read on every callback; 0 is the only value that passes events on to chooserView.b, while
     * onInvalidated with any other value stops after the base call.
     */
    public final byte mode;

    public final ActivityChooserView chooserView;

    public ActivityChooserObserver(ActivityChooserView chooserView, byte mode)
    {
        super();
        this.mode = mode;
        this.chooserView = chooserView;
    }

    @Override
    public final void onChanged() {
        switch (this.mode) {
            case 0:
                // The base callback runs before chooserView.b is notified.
                super.onChanged();
                ActivityChooserView chooserView0 = this.chooserView;
                chooserView0.b.notifyDataSetChanged();
                break;
            default:
                super.onChanged();
                ActivityChooserView chooserView1 = this.chooserView;
                chooserView1.b.getClass();
                throw null;
        }
    }

    @Override
    public void onInvalidated() {
        switch (this.mode) {
            case 0:
                super.onInvalidated();
                ActivityChooserView chooserView0 = this.chooserView;
                chooserView0.b.notifyDataSetInvalidated();
                break;
            default:
                super.onInvalidated();
                break;
        }
    }
}
