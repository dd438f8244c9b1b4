/*
 * Adapts a continuation into an async result channel: both values and results are passed through
 * Checks.G before they reach the observer.
 */
package unnamed;

public class ObserverSink extends BaseChannel implements ResultChannel {
	public final BaseContinuation observer;

	public ObserverSink(ShadowRenderer renderer, BaseContinuation observer) {
		super(renderer, true);
		this.observer = observer;
	}

	@Override
	public final boolean isAsync() {
		return true;
	}

	@Override
	public final ResultChannel tryUnwrap() {
		BaseContinuation current = this.observer;
		ResultChannel result;
		// The observer itself is returned as the channel only when MessageBuilder.v accepts it;
		// otherwise the result is null.
		if (MessageBuilder.v(current)) {
			result = (ResultChannel) current;
		} else {
			result = null;
		}

		return result;
	}

	@Override
	public void sendResult(Object value) {
		// Results go through rd instead of straight to the observer, unlike sendValue below.
		rd.b0(rd.J(this.observer), Checks.G(value));
	}

	@Override
	public void sendValue(Object value) {
		BaseContinuation current = this.observer;
      	current.d(Checks.G(value));
   	}
}
