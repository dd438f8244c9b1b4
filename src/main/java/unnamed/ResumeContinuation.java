/*
 * Holds continuation state for se2.k: j stores the result, sets the sign bit of label and calls k
 * again, passing itself.
 */
package unnamed;

public final class ResumeContinuation extends om {
    public Object result;
    public int label;
    public d60 captured;
    public final se2 owner;

    public ResumeContinuation(se2 owner, om continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.k(null, this);
    }
}
