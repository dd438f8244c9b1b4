/*
 * Tracks inset animations whose type mask intersects 519. onAnimationStart compares the start and
 * end bounds and stores a mask of the changed edges for each animation, and onAnimationEnd removes
 * it. onAnimationPrepare raises a running count on every listener entry of the owning registry,
 * and onAnimationEnd lowers it again. During progress, each tracked animation's fraction is copied
 * into a RectF for the edges it changes, and every other edge stays at 1.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EdgeTrackingCallback extends SettingsBase {
    // Per animation, bit mask of changed edges: 1 left, 2 top, 4 right, 8 bottom
    public final HashMap changedEdges;
    /**
     * Registry whose listener entries carry the running counts and callback lists used below.
     */
    public final InsetsListenerRegistry owner;

    @Override
    public final d32 onAnimationProgress(d32 insets, List list) {
        ArrayList listeners = this.owner.listeners;
        RectF rect = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
        // The list is walked from the end, so when two animations change the same edge the one
        // with the lower index is written last and wins. If A (index 0, fraction 0.3) and B (index
        // 1, fraction 0.7) both change left, left ends at 0.3.
        for (int size = list.size() - 1; size >= 0; size--) {
            InsetsAnimation animation = (InsetsAnimation) list.get(size);
            Integer num = (Integer) this.changedEdges.get(animation);
            // Animations of other types, or ones never seen by onAnimationStart, have no mask and
            // leave the rectangle untouched.
            if (num != null) {
                int intValue = num.intValue();
                float fraction = animation.impl.fraction();
                if ((intValue & 1) != 0) {
                    rect.left = fraction;
                }
                if ((intValue & 2) != 0) {
                    rect.top = fraction;
                }
                if ((intValue & 4) != 0) {
                    rect.right = fraction;
                }
                if ((intValue & 8) != 0) {
                    rect.bottom = fraction;
                }
            }
        }
        pe0.b(insets.a.h(519), insets.a.h(64));
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ArrayList callbacks = ((InsetsListenerEntry) listeners.get(i)).callbacks;
            int last = callbacks.size() - 1;
            if (last >= 0) {
                throw ListAccessErrors.forIndex(last, callbacks);
            }
        }
        return insets;
    }

    @Override
    public final void onAnimationPrepare(InsetsAnimation animation) {
        ArrayList listeners = this.owner.listeners;
        // Prepare, start and end all test the same 519 mask, so the counts only rise and fall for
        // those animation types.
        if ((animation.impl.typeMask() & 519) != 0) {
            for (int size = listeners.size() - 1; size >= 0; size--) {
                ((InsetsListenerEntry) listeners.get(size)).runningCount++;
            }
        }
    }

    @Override
    public final void onAnimationEnd(InsetsAnimation animation) {
        ArrayList listeners = this.owner.listeners;
        if ((animation.impl.typeMask() & 519) != 0) {
            this.changedEdges.remove(animation);
            for (int size = listeners.size() - 1; size >= 0; size--) {
                InsetsListenerEntry entry = (InsetsListenerEntry) listeners.get(size);
                // The test reads the count before it is lowered, so only a drop from positive to
                // zero reaches the callback check. A count already at zero goes negative instead.
                boolean z = entry.runningCount > 0;
                entry.runningCount--;
                if (z && entry.runningCount == 0) {
                    ArrayList callbacks = entry.callbacks;
                    int last = callbacks.size() - 1;
                    if (last >= 0) {
                        throw ListAccessErrors.forIndex(last, callbacks);
                    }
                }
            }
        }
    }

    @Override
    public final SignedPayload onAnimationStart(InsetsAnimation animation, SignedPayload batchUpdateSignedPayload) {
        if ((animation.impl.typeMask() & 519) != 0) {
            pe0 insets = (pe0) batchUpdateSignedPayload.SUSPEND;
            pe0 insets2 = (pe0) batchUpdateSignedPayload.UNDISPATCHED1;
            int i = insets.a;
            int i2 = insets2.a;
            // Fields a, b, c and d map to bits 1, 2, 4 and 8. For start bounds (0,24,0,0) and end
            // bounds (0,24,0,300), only d differs, giving mask 8.
            int edges = i != i2 ? 1 : 0;
            if (insets.b != insets2.b) {
                edges |= 2;
            }
            if (insets.c != insets2.c) {
                edges |= 4;
            }
            if (insets.d != insets2.d) {
                edges |= 8;
            }
            // Putting again for the same animation replaces its earlier mask.
            this.changedEdges.put(animation, Integer.valueOf(edges));
        }
        // The bounds are only read, and the payload is passed on unchanged.
        return batchUpdateSignedPayload;
    }

    public EdgeTrackingCallback(InsetsListenerRegistry owner) {
        this.owner = owner;
        this.changedEdges = new HashMap();
    }
}
