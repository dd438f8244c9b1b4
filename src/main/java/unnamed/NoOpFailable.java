/*
 * Implements many commons-lang3 failable functional interfaces, plus a few app callbacks, with
 * fixed results, and kind selects the few behaviors that differ. Consumers ignore their input,
 * numeric functions return zero, apply returns null and applyAsBoolean returns false. The long and
 * object test methods return true except for kinds 2 and 10 respectively, and checkFidResult
 * returns 403 only for kind 19. Composition methods wrap this object and their argument in
 * combiner classes tagged with a byte code. Three static helpers build a message by concatenation
 * and throw it.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.FailableLongFunction;
import org.apache.commons.lang3.function.FailableLongPredicate;
import org.apache.commons.lang3.function.FailableLongToDoubleFunction;
import org.apache.commons.lang3.function.FailableLongToIntFunction;
import org.apache.commons.lang3.function.FailableLongUnaryOperator;
import org.apache.commons.lang3.function.FailableObjDoubleConsumer;
import org.apache.commons.lang3.function.FailableObjIntConsumer;
import org.apache.commons.lang3.function.FailableObjLongConsumer;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.FailableToBooleanFunction;
import org.apache.commons.lang3.function.FailableToDoubleBiFunction;
import org.apache.commons.lang3.function.FailableToDoubleFunction;
import org.apache.commons.lang3.function.FailableToIntBiFunction;
import org.apache.commons.lang3.function.FailableToIntFunction;
import org.apache.commons.lang3.function.FailableToLongBiFunction;
import org.apache.commons.lang3.function.FailableToLongFunction;

public final class NoOpFailable implements FailableLongConsumer, FailableLongFunction, FailableLongPredicate, FailableLongToDoubleFunction, FailableLongToIntFunction, FailableLongUnaryOperator, FailableObjDoubleConsumer, FailableObjIntConsumer, FailableObjLongConsumer, FailablePredicate, FailableToBooleanFunction, FailableToDoubleBiFunction, FailableToDoubleFunction, FailableToIntBiFunction, FailableToIntFunction, FailableToLongBiFunction, FailableToLongFunction, InstanceFactory, ValueSource, StatusCodeResolver {
    /**
     * Only test(long), test(Object) and checkFidResult give different results by kind; the other
     * switches on it have identical branches.
     */
    public final byte kind;

    public NoOpFailable(final byte kind) {
        this.kind = kind;
    }

    /**
     * Never returns. The message is prefix, o and suffix joined in that order, so (5, "size ", "
     * too big") gives "size 5 too big".
     */
    public static void throwIllegalState(final Object o, final String prefix, final Object suffix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(o).append(suffix).toString());
    }

    /**
     * Appends prefix, o, suffix, o2 and o3 in that order and throws the result as
     * IllegalArgumentException; null parts appear as "null".
     */
    public static void throwIllegalArgument(final String prefix, final Object o, final Object suffix, final Object o2, final Object o3) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(o).append(suffix).append(o2).append(o3).toString());
    }

    /**
     * Builds the same concatenation as throwIllegalArgument but throws IllegalStateException
     * instead.
     */
    public static void throwIllegalStateWithValues(final String prefix, final Object o, final Object suffix, final Object o2, final Object o3) {
        throw new IllegalStateException(new StringBuilder(prefix).append(o).append(suffix).append(o2).append(o3).toString());
    }

    /**
     * Every accept overload in this class discards its arguments.
     */
    @Override
    public final void accept(final long n) {
    }

    @Override
    public final FailableLongPredicate and(final FailableLongPredicate failableLongPredicate) {
        // A null argument fails with NullPointerException before any wrapping. For long
        // predicates, tag 0 marks and, while or uses tag 1.
        switch (this.kind) {
            case 2: {
                Objects.requireNonNull(failableLongPredicate);
                return new LongPredicateCombiner(this, failableLongPredicate, (byte) 0);
            }
            default: {
                Objects.requireNonNull(failableLongPredicate);
                return new LongPredicateCombiner(this, failableLongPredicate, (byte) 0);
            }
        }
    }

    @Override
    public final FailableLongConsumer andThen(FailableLongConsumer failableLongConsumer) {
        // The consumer chain is a PipelineTask tagged 11 that holds this object first and the
        // argument second.
        Objects.requireNonNull(failableLongConsumer);
        return new PipelineTask(this, failableLongConsumer, (byte) 11);
    }

    @Override
    public final Object apply(final long n) {
        // Returns null for every kind; the numeric applyAs methods below all return zero in their
        // matching type.
        return null;
    }

    @Override
    public final boolean applyAsBoolean(final Object o) {
        // Returns false whatever the kind, unlike the two test methods.
        return false;
    }

    @Override
    public final double applyAsDouble(final long n) {
        return 0.0;
    }

    @Override
    public final int applyAsInt(final long n) {
        return 0;
    }

    @Override
    public final long applyAsLong(final long n) {
        return 0L;
    }

    @Override
    public final FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        Objects.requireNonNull(failableLongUnaryOperator);
        // compose uses LongOperatorChain tag 1, while andThen on the same interface uses tag 0.
        return new LongOperatorChain(this, failableLongUnaryOperator, (byte) 1);
    }

    @Override
    public final Object get2(final WorkspaceHolder workspaceHolder) {
        // Passes the holder to FirebaseInstallationsRegistrar.a and returns that result unchanged.
        return FirebaseInstallationsRegistrar.a(workspaceHolder);
    }

    @Override
    public final Object checkFidResult(final CloseEvent closeEvent) {
        // The result is boxed as an Integer: kind 19 gives 403 and any other kind gives -1. The
        // event argument is not read.
        int n;
        switch (this.kind) {
            default: {
                n = -1;
                break;
            }
            case 19: {
                n = 403;
                break;
            }
        }
        return n;
    }

    @Override
    public final FailableLongPredicate negate_4() {
        // Both branches return a TaggedHandler tagged 15 around this object; negate_5 uses tag 16
        // for the object predicate.
        switch (this.kind) {
            default: {
                return new TaggedHandler(this, (byte) 15);
            }
            case 2: {
                return new TaggedHandler(this, (byte) 15);
            }
        }
    }

    @Override
    public final FailableLongPredicate or(FailableLongPredicate failableLongPredicate) {
        switch (this.kind) {
            case 2: {
                Objects.requireNonNull(failableLongPredicate);
                return new LongPredicateCombiner(this, failableLongPredicate, (byte) 1);
            }
            default: {
                Objects.requireNonNull(failableLongPredicate);
                return new LongPredicateCombiner(this, failableLongPredicate, (byte) 1);
            }
        }
    }

    @Override
    public final boolean test(final long n) {
        // Kind 2 makes this long predicate reject every value, and every other kind accepts every
        // value; new NoOpFailable((byte) 2).test(7L) is false.
        switch (this.kind) {
            default: {
                return true;
            }
            case 2: {
                return false;
            }
        }
    }

    @Override
    public void accept(final Object o, final double n) {
    }

    @Override
    public void accept(final Object o, final int n) {
    }

    @Override
    public int applyAsInt(final Object o) {
        return 0;
    }

    @Override
    public void accept(final Object o, final long n) {
    }

    @Override
    public double applyAsDouble(final Object o) {
        return 0.0;
    }

    @Override
    public int applyAsInt(final Object o, final Object o2) {
        return 0;
    }

    @Override
    public long applyAsLong(final Object o) {
        return 0L;
    }

    @Override
    public double applyAsDouble(final Object o, final Object o2) {
        return 0.0;
    }

    @Override
    public long applyAsLong(final Object o, final Object o2) {
        return 0L;
    }

    @Override
    public boolean test(final Object o) {
        // The rejecting kind for objects is 10, not 2, so a kind 2 instance rejects longs but
        // accepts objects.
        switch (this.kind) {
            default: {
                return true;
            }
            case 10: {
                return false;
            }
        }
    }

    @Override
    public FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        Objects.requireNonNull(failableLongUnaryOperator);
        return new LongOperatorChain(this, failableLongUnaryOperator, (byte) 0);
    }

    @Override
    public FailablePredicate negate_5() {
        switch (this.kind) {
            default: {
                return new TaggedHandler(this, (byte) 16);
            }
            case 10: {
                return new TaggedHandler(this, (byte) 16);
            }
        }
    }

    @Override
    public FailablePredicate and(FailablePredicate failablePredicate) {
        // For object predicates the tags are swapped: and uses 1 and or uses 0, the reverse of the
        // long-predicate methods.
        switch (this.kind) {
            case 10: {
                Objects.requireNonNull(failablePredicate);
                return new PredicateCombiner(this, failablePredicate, (byte) 1);
            }
            default: {
                Objects.requireNonNull(failablePredicate);
                return new PredicateCombiner(this, failablePredicate, (byte) 1);
            }
        }
    }

    @Override
    public FailablePredicate or(FailablePredicate failablePredicate) {
        switch (this.kind) {
            case 10: {
                Objects.requireNonNull(failablePredicate);
                return new PredicateCombiner(this, failablePredicate, (byte) 0);
            }
            default: {
                Objects.requireNonNull(failablePredicate);
                return new PredicateCombiner(this, failablePredicate, (byte) 0);
            }
        }
    }
}
