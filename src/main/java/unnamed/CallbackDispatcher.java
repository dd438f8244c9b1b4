/*
 * A ViewPager2 page-change callback whose behaviour depends on the kind byte. Kind 0 passes every
 * event on to each callback in an ArrayList held in target. Kind 1 answers scroll-state and
 * selection changes by calling update(false) on a StateUpdater. Any other kind invalidates a
 * StockActivity's options menu when a page is selected. Scroll offsets reach only kind 0. The
 * no-argument constructor builds a kind 0 dispatcher with an empty list.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.garbevo.takuin.app.activities.StockActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class CallbackDispatcher
        extends ViewPager2.OnPageChangeCallback {
    /**
     * Picks the dispatch branch, and so also the type that target must have.
     */
    public final byte kind;
    /**
     * An ArrayList of callbacks for kind 0, a StateUpdater for kind 1, otherwise a StockActivity;
     * if the type does not match, the cast throws ClassCastException when an event arrives.
     */
    public final Object target;

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
                // The ArrayList iterator is fail-fast, so a callback that adds to or removes from
                // this list during the loop raises ConcurrentModificationException, which is
                // rethrown as IllegalStateException.
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrollStateChanged(state);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            // Kind 1 ignores the new state value and only asks the updater to refresh.
            case 1:
                ((StateUpdater) this.target).update(false);
                break;
            default:
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Only the kind 0 fan-out receives scroll positions and offsets; every other kind ignores
        // them.
        switch (kind) {
            case 0:
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) target) {
                        callback.onPageScrolled(position, offset, offsetPixels);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            default:
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0: {
                try {
                    ArrayList<ViewPager2.OnPageChangeCallback> callbacks = (ArrayList<ViewPager2.OnPageChangeCallback>) this.target;
                    for (ViewPager2.OnPageChangeCallback callback : callbacks) {
                        callback.onPageSelected(position);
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
            // Any kind other than 0 or 1 lands here, so the options menu is rebuilt on every page
            // selection.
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
     * A kind 0 dispatcher whose callback list starts empty with an initial capacity of 3.
     */
    public CallbackDispatcher() {
        super();
        this.kind = 0;
        this.target = new ArrayList<>(3);
    }
}
