/*
 * Supplies swipe and drag behaviour for RecyclerView rows: allowed directions, auto-scroll speed
 * near an edge, and how a moved row is drawn. onChildDraw and clearViewState share the
 * item_touch_helper_previous_elevation tag. The first raised frame stores the row's old elevation
 * there, and clearViewState restores it, removes the tag and resets the translation. Two helpers
 * convert direction flags between the relative and absolute forms in all three bytes.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.model.StockDocumentModel;

import java.util.ArrayList;
import java.util.Set;
import java.util.WeakHashMap;

public final class SwipeDragCallback {

    /**
     * The elevation is restored only if the tag holds a Float, but the tag is always cleared so
     * the next drag saves a fresh value.
     */
    public static void clearViewState(androidx.recyclerview.widget.o viewHolder) {
        View view = viewHolder.a;
        int previousElevationKey = RecyclerViewIds.item_touch_helper_previous_elevation;
        Object tag = view.getTag(previousElevationKey);
        if (tag instanceof Float) {
            float previousElevation = (Float) tag;
            WeakHashMap weakHashMap = ViewCompat.viewMap;
            view.setElevation(previousElevation);
        }
        view.setTag(previousElevationKey, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    // Turns START/END flags into LEFT/RIGHT flags for the given layout direction.
    public static int swapStartEndFlags(int flags, int layoutDirection) {
        // Example: in layout direction 0, flag 16 shifts right by 2 to give 4, and flag 32 gives
        // 8. In direction 1, 16 shifts by 1 to 8, which lies outside the mask and is kept as is.
        // In the same direction, 32 shifts to 16, which is inside the mask and is shifted again to
        // give 4.
        int relativeFlags = flags & 0x303030;
        if (relativeFlags == 0) {
            return flags;
        }
        int result = flags & ~relativeFlags;
        int absoluteFlags;
        if (layoutDirection == 0) {
            absoluteFlags = relativeFlags >> 2;
        } else {
            int shifted = relativeFlags >> 1;
            result |= ~0x303030 & shifted;
            absoluteFlags = (shifted & 0x303030) >> 2;
        }
        return result | absoluteFlags;
    }

    // Turns LEFT/RIGHT flags into START/END flags for the given layout direction.
    public static int swapEndStartFlags(int flags, int layoutDirection) {
        // Mirror of swapStartEndFlags. In direction 0, 4 becomes 16 and 8 becomes 32. In direction
        // 1, 4 shifts to 8, which is inside the mask and becomes 32, while 8 shifts to 16, which
        // is outside the mask and is kept.
        int absoluteFlags = flags & 0xc0c0c;
        if (absoluteFlags == 0) {
            return flags;
        }
        int result = flags & ~absoluteFlags;
        int relativeFlags;
        if (layoutDirection == 0) {
            relativeFlags = absoluteFlags << 2;
        } else {
            int shifted = absoluteFlags << 1;
            result |= ~0xc0c0c & shifted;
            relativeFlags = (shifted & 0xc0c0c) << 2;
        }
        return result | relativeFlags;
    }

    public static final ScrollInterpolator DECELERATE_INTERPOLATOR = new ScrollInterpolator((byte) 0);
    public static final ScrollInterpolator ACCELERATE_INTERPOLATOR = new ScrollInterpolator((byte) 1);
    /**
     * -1 means the dimension has not been read yet; the first getScrollAmount call loads and
     * caches it.
     */
    public int maxDragScroll = -1;
    /**
     * revealWidth and swipeOffset set the range and starting point of the foreground translation
     * in onChildDraw.
     */
    public int revealWidth;
    public float swipeOffset;

    /**
     * Movable rows get 12 | 12 << 8, which is 3084, and blocked rows get 0. Holders of any other
     * adapter are always movable.
     */
    public int getMovementFlags(androidx.recyclerview.widget.o viewHolder) {
        androidx.recyclerview.widget.g adapter = viewHolder.s;
        int flags;
        if (adapter instanceof StockDocumentsAdapter) {
            StockDocumentsAdapter stockDocumentsAdapter = (StockDocumentsAdapter) adapter;
            // position stays -1 unless the holder's adapter is the one bound to its RecyclerView
            // and K returns a value other than -1. An out-of-range position, a null model or an ID
            // in excludedIds blocks the row.
            int position = -1;
            if (adapter != null) {
                RecyclerView recyclerView = viewHolder.r;
                if (recyclerView != null) {
                    androidx.recyclerview.widget.g boundAdapter = recyclerView.getAdapter();
                    if (boundAdapter != null) {
                        int adapterPosition = viewHolder.r.K(viewHolder);
                        if (adapterPosition != -1 && viewHolder.s == boundAdapter) {
                            position = adapterPosition;
                        }
                    }
                }
            }
            ArrayList arrayList = stockDocumentsAdapter.items;
            if (position >= 0 && position < arrayList.size()) {
                StockDocumentModel stockDocumentModel = (StockDocumentModel) arrayList.get(position);
                Set set = stockDocumentsAdapter.excludedIds;
                if (stockDocumentModel != null && !set.contains(stockDocumentModel.getID())) {
                    flags = 12;
                } else {
                    flags = 0;
                }
            } else {
                flags = 0;
            }
        } else {
            flags = 12;
        }
        // Same direction flags for the idle state and for swiping.
        return flags | flags << 8;
    }

    /**
     * The edge ratio min(1, |outOfBounds| / viewSize) is passed through ACCELERATE_INTERPOLATOR
     * and scaled by maxScroll with outOfBounds' sign. That step is then scaled by
     * DECELERATE_INTERPOLATOR applied to elapsed time over 2000 ms, capped at 1.
     */
    public int getScrollAmount(RecyclerView recyclerView, int viewSize, int outOfBounds, long elapsedMillis) {
        int maxScroll = this.maxDragScroll;
        if (maxScroll == -1) {
            maxScroll = recyclerView.getResources().getDimensionPixelSize(RecyclerViewDimens.item_touch_helper_max_drag_scroll_per_frame);
            this.maxDragScroll = maxScroll;
        }
        int abs = Math.abs(outOfBounds);
        int signum = (int) Math.signum((float) outOfBounds);
        float ratio = Math.min(1.0f, abs * 1.0f / viewSize);
        int cappedScroll = (int) (ACCELERATE_INTERPOLATOR.getInterpolation(ratio) * (signum * maxScroll));
        float timeRatio = elapsedMillis <= 2000L ? elapsedMillis / 2000.0f : 1.0f;
        float cappedScrollValue = cappedScroll;
        int scroll = (int) (DECELERATE_INTERPOLATOR.getInterpolation(timeRatio) * cappedScrollValue);
        // A step that truncates to 0 becomes 1 or -1, so the result is never 0; an outOfBounds of
        // 0 yields -1.
        if (scroll == 0) {
            return outOfBounds > 0 ? 1 : -1;
        }
        return scroll;
    }

    public void onChildDraw(RecyclerView recyclerView, androidx.recyclerview.widget.o viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        float maxElevation = 0.0f;
        // In action state 1 only the stockDocRowForeground child moves, to swipeOffset + dX
        // clamped to [-revealWidth, 0]. For example, revealWidth 200, swipeOffset -50 and dX -300
        // give -350, which is clamped to -200. The method then returns without changing the row's
        // elevation or translation.
        if (actionState == 1) {
            View findViewById = viewHolder.a.findViewById(R.id.stockDocRowForeground);
            if (findViewById != null) {
                findViewById.setTranslationX(Math.max(-this.revealWidth, Math.min(0.0f, this.swipeOffset + dX)));
            }
            return;
        }
        View view = viewHolder.a;
        // The tag check limits this to one pass per drag, so later frames do not overwrite the
        // saved elevation. The row is lifted 1 above the highest elevation among the other
        // children, or to 1 if none is above 0.
        if (isCurrentlyActive && view.getTag(RecyclerViewIds.item_touch_helper_previous_elevation) == null) {
            WeakHashMap weakHashMap = ViewCompat.viewMap;
            Float elevation = view.getElevation();
            int childCount = recyclerView.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = recyclerView.getChildAt(index);
                if (childAt != view) {
                    WeakHashMap childWeakHashMap = ViewCompat.viewMap;
                    float childElevation = childAt.getElevation();
                    if (childElevation > maxElevation) {
                        maxElevation = childElevation;
                    }
                }
            }
            view.setElevation(maxElevation + 1.0f);
            view.setTag(RecyclerViewIds.item_touch_helper_previous_elevation, elevation);
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }
}
