/*
 * call runs execute on the inherited target, cast to CallbackTarget, and returns Unit.INSTANCE.
 */
package unnamed;

public final class DelegatingCallable extends BaseCallable implements CallbackInterface {
	public final byte mode;

	public DelegatingCallable(int delegateId, Object mapKey, Class delegateClass, String methodName, String mapField, int mapValue, byte mode) {
		super(delegateId, mapKey, delegateClass, methodName, mapField, mapValue);
		this.mode = mode;
	}

	@Override
	public final Object call() {
		// Mode 0 and every other mode take the same path, so mode does not change the outcome.
		switch(this.mode) {
			case 0: {
				((CallbackTarget)super.target).execute();
				return Unit.INSTANCE;
			}
			default: {
				((CallbackTarget)super.target).execute();
				return Unit.INSTANCE;
			}
		}
	}
}
