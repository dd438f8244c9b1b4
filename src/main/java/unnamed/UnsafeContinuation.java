/*
 * Resumes the observer at most once, based on a volatile int decision read and swapped through
 * Unsafe. A decision of 0 is swapped to 2 without resuming. A decision of 1 resumes the unwrapped
 * observer, and any other value raises "Already resumed".
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeContinuation extends ObserverSink {
	public static final long decisionOffset;
	private volatile int _decision$volatile;

	@Override
	public final void sendResult(Object result) {
		this.sendValue(result);
	}

	@Override
	public final void sendValue(Object result) {
		long offset;
		Unsafe unsafe;
		int decision;
		do {
			unsafe = UnsafeHolder.unsafe;
			offset = UnsafeContinuation.decisionOffset;
			decision = unsafe.getIntVolatile(this, offset);
			// continue goes straight to the while check, and a failed swap re-reads the field.
			if(decision == 0) {
				continue;
			}
			if(decision != 1) {
				ConnectivityViewHelper.throwIllegalStateMessage("Already resumed");
				return;
			}
			Preconditions.resumeWith(Preconditions.unwrapObserver(this.observer), Checks.successResult(result));
			return;
		}
		while(!unsafe.compareAndSwapInt(this, offset, 0, 2));
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public UnsafeContinuation(ShadowRenderer context, BaseContinuation continuation) {
		super(context, continuation);
	}

	static {
		try {
			// Any failure in finding the field offset is rethrown unchecked and fails class
			// initialization.
			decisionOffset = UnsafeHolder.unsafe.objectFieldOffset(UnsafeContinuation.class.getDeclaredField("_decision$volatile"));
		}
		catch(Throwable throwable) {
			throw rethrow(throwable);
		}
	}
}
