/*
 * Continuation state for a suspending collect call on Collector2. Its fields keep values across
 * suspension, and resume re-enters collect, passing this object back.
 */
package unnamed;

public final class SuspendCallState
    extends BaseContinuation {
  public final Collector2 owner;
  public Object savedInput;
  public Ref savedContext;
  public Object savedSender;
  public Object savedResult;
  public Client savedScope;
  public Object savedError;
  public int label;

  public SuspendCallState(final Collector2 collector2Arg,
      final BaseContinuation predecessor) {
    super(predecessor);
    this.owner = collector2Arg;
  }

  @Override
  public Object resume(final Object data) {
    this.savedInput = data;
    // OR with Integer.MIN_VALUE sets only the sign bit and leaves the lower label bits intact.
    this.label |= -2147483648;
    return this.owner.collect((Object) null,
        (BaseContinuation) this);
  }
}
