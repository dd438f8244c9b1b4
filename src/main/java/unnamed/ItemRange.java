/*
 * Holds an unmodifiable view of a list of items with inclusive start and end indices, and counts
 * once how many items in that range have size 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemRange {
    public final float scale;
    public final List<RangeItem> items;
    public final int startIndex;
    public final int endIndex;
    public int zeroCount;
    public final int capacity;

    public ItemRange(float scale, ArrayList<RangeItem> items, int startIndex, int endIndex, int capacity) {
        this.scale = scale;
        ArrayList<RangeItem> oldReference = items;
        // A view, not a copy: later changes to the passed list show through, but zeroCount is not
        // recomputed.
        this.items = Collections.unmodifiableList(items);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // The range is inclusive and must lie within the list, or get throws. Sizes [0, 2, 0, 5]
        // with start 0 and end 2 give zeroCount 2. A start after the end leaves 0.
        for (int index = startIndex; index <= endIndex; ++index) {
            if (oldReference.get(index).size == 0.0f) {
                ++this.zeroCount;
            }
        }
        this.capacity = capacity;
    }

    public RangeItem getStart() {
        return this.items.get(this.startIndex);
    }

    public RangeItem getFirst() {
        return this.items.get(0);
    }

    public RangeItem getEnd() {
        return this.items.get(this.endIndex);
    }

    public RangeItem getLast() {
        return this.items.get(this.items.size() - 1);
    }
}
