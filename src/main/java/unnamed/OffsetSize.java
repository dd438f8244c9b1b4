/*
 * Wraps another tm and adds a fixed offset to the value its a(RectF) returns, clamping the sum at
 * zero.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetSize implements tm {
    public final tm base;
    public final float offset;

    public OffsetSize(float offset, tm base) {
        // Flatten nested offsets into a single one
        while (base instanceof OffsetSize) {
            offset += ((OffsetSize) base).offset;
            base = ((OffsetSize) base).base;
        }
        this.base = base;
        this.offset = offset;
    }

    @Override
    public final float a(RectF rect) {
        // Negative sums become 0, e.g. a base value of 1 with offset -3 gives 0.
        return Math.max(0.0f, this.base.a(rect) + this.offset);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetSize)) {
            return false;
        }
        OffsetSize other = (OffsetSize) obj;
        if (this.base.equals(other.base) && this.offset == other.offset) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.base, Float.valueOf(this.offset)});
    }
}
