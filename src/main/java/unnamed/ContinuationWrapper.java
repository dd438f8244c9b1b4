/*
 * Holds the resume state for a suspending call on a Client. Resuming stores the value, sets the
 * sign bit of state and re-enters owner.execute with this object, which also carries result,
 * delegate and started between calls.
 */
package unnamed;

public final class ContinuationWrapper extends BaseContinuation {
    public ContinuationWrapper(Client owner, mm completion) {
        super(completion);
        this.owner = owner;
    }

    public final Client owner;
    public Object value;
    public DataStoreState result;
    public int state;
    public Client delegate;
    public boolean started;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(false, this);
    }
}
