/*
 * Builds composite FailableLongPredicate trees: each instance evaluates first and then second, and
 * the and, or and negate calls wrap the current instance in a new node instead of changing it.
 */
package unnamed;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongPredicate;

/**
 * 	Combines two predicates: mode 0 is a logical AND, any other mode a logical OR.
 *
 */
public final class LongPredicateCombiner implements FailableLongPredicate
{
    public final byte mode;

    public final FailableLongPredicate first;

    public final FailableLongPredicate second;

    public LongPredicateCombiner(FailableLongPredicate first, FailableLongPredicate second, byte mode)
    {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(final long value) throws Throwable {
        switch (this.mode) {
            case 0:
                // Short-circuit evaluation: in mode 0, second runs only when first returns true,
                // and in OR mode only when first returns false; any Throwable from first
                // propagates and skips second.
                return this.first.test(value) && this.second.test(value);
            case 1:
            default:
                return this.first.test(value) || this.second.test(value);
        }
    }

    @Override
    public final FailableLongPredicate and(final FailableLongPredicate other) {
        switch (this.mode) {
            case 0:
                // Rejects a null operand at build time with NullPointerException rather than at
                // test time.
                Objects.requireNonNull(other);
                // The new node is mode 0 whatever this node's mode, so for an OR node of p and q,
                // calling and(r) yields a node testing (p || q) && r.
                return new LongPredicateCombiner(this, other, (byte) 0);
            case 1:
            default:
                Objects.requireNonNull(other);
                return new LongPredicateCombiner(this, other, (byte) 0);
        }
    }

    @Override
    public final FailableLongPredicate or(final FailableLongPredicate other) {
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(other);
                return new LongPredicateCombiner(this, other, (byte) 1);
            case 1:
            default:
                Objects.requireNonNull(other);
                return new LongPredicateCombiner(this, other, (byte) 1);
        }
    }

    @Override
    public final FailableLongPredicate negate() {
        switch (this.mode) {
            case 0:
                // Both branches build the same wrapper, with tag 15, around this instance.
                return new TaggedHandler(this, (byte) 15);
            case 1:
            default:
                return new TaggedHandler(this, (byte) 15);
        }
    }
}
