/*
 * Resumption state for a suspending call on a Client. j stores the incoming data, sets the top bit
 * of suspendFlags and passes this continuation back to dispatcher.dispatch.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public Client result;
    public int label;
    public Object data;
    public int suspendFlags;
    public final Client dispatcher;

    public SuspendContinuation(Client client, BaseContinuation completion) {
        super(completion);
        this.dispatcher = client;
    }

    @Override
    public final Object j(Object data) {
        this.data = data;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the other flag bits.
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.dispatcher.dispatch(this);
    }
}
