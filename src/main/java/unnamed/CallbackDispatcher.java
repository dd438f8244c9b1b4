package unnamed;

import com.garbevo.takuin.app.activities.StockActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * kind selects the behaviour. 0 fans events out to an ArrayList of callbacks, 1 calls
 * update(false) on a StateUpdater, and any other value invalidates a StockActivity's menu, which
 * happens in onSelected only.
 */
public final class CallbackDispatcher
        extends PageCallback {
    public final byte kind;
    public final Object target;

    @Override
    public void onStateChanged(int state) {
        switch (this.kind) {
            case 0:
                try {
                    // With kind 0, target must be an ArrayList. Changing that list from inside a
                    // callback surfaces as IllegalStateException.
                    for (PageCallback callback : (ArrayList<PageCallback>) this.target) {
                        callback.onStateChanged(state);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            case 1:
                ((StateUpdater) this.target).update(false);
                break;
            default:
        }
    }

    @Override
    public void onScrolled(int position, float offset, int offsetPixels) {
        switch (kind) {
            case 0:
                try {
                    for (PageCallback callback : (ArrayList<PageCallback>) target) {
                        callback.onScrolled(position, offset, offsetPixels);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            // Scroll events are ignored for every kind except 0.
            default:
        }
    }

    @Override
    public final void onSelected(int position) {
        switch (this.kind) {
            case 0: {
                try {
                    ArrayList<PageCallback> callbacks = (ArrayList<PageCallback>) this.target;
                    for (PageCallback callback : callbacks) {
                        callback.onSelected(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            }
            case 1: {
                ((StateUpdater)this.target).update(false);
                break;
            }
            default: {
                ((StockActivity) this.target).invalidateOptionsMenu();
                break;
            }
        }
    }

    public CallbackDispatcher(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Creates an empty fan-out dispatcher with an initial capacity of 3.
     */
    public CallbackDispatcher() {
        super();
        this.kind = 0;
        this.target = new ArrayList<>(3);
    }
}
