/*
 * A continuation sink that keeps a thread-local record of a context and its saved thread state.
 * storeContext sets a flag and the record, and shouldResumeDirectly reads and clears the record.
 * sendValue first restores and clears any stored record, then resumes the observer between an
 * update and a restore of its context's thread state.
 */
package unnamed;

public final class ThreadLocalContinuation extends ObserverSink {
	private volatile boolean threadLocalIsSet;
	public final ThreadLocal threadLocal;

	public ThreadLocalContinuation(ShadowRenderer context, ContinuationInfo continuationInfo) {
		// A CONTEXT_KEY element is added when the context lacks one.
		super(context.get(ContextKeys.CONTEXT_KEY) == null ? context.plus(ContextKeys.CONTEXT_KEY) : context, continuationInfo);
		this.threadLocal = new ThreadLocal();
		// Without a CoroutineDispatcher interceptor, the thread state is captured, restored at
		// once, and then stored.
		if(!(continuationInfo.context.get(ContinuationKeys.INTERCEPTOR) instanceof CoroutineDispatcher)) {
			Object state = ContextHelper.updateThreadContext(context, null);
			ContextHelper.restoreThreadContext(context, state);
			this.storeContext(context, state);
		}
	}

	public final boolean shouldResumeDirectly() {
		boolean z = this.threadLocalIsSet;
		// Returns false only when storeContext has run and the record has since been cleared, and
		// it removes the record in every case.
		boolean z1 = z && this.threadLocal.get() == null;
		this.threadLocal.remove();
		return !z1;
	}

	public final void storeContext(ShadowRenderer context, Object state) {
		this.threadLocalIsSet = true;
		this.threadLocal.set(new ThreadLocalValue(context, state));
	}

	@Override
	public final void sendValue(Object result) {
		if(this.threadLocalIsSet) {
			ThreadLocalValue saved = (ThreadLocalValue)this.threadLocal.get();
			if(saved != null) {
				ContextHelper.restoreThreadContext((ShadowRenderer)saved.context, saved.value);
			}
			this.threadLocal.remove();
		}
		Object state = Checks.successResult(result);
		BaseContinuation continuation = this.observer;
		ShadowRenderer context = continuation.getContext();
		ThreadLocalContinuation completion = null;
		Object oldValue = ContextHelper.updateThreadContext(context, null);
		if(oldValue != ContextHelper.UNDEFINED) {
			completion = UiUtils.findThreadLocalContinuation(continuation, context, oldValue);
		}
		try {
			this.observer.resumeWith(state);
		}
		catch(Throwable throwable) {
			if(completion == null || completion.shouldResumeDirectly()) {
				ContextHelper.restoreThreadContext(context, oldValue);
			}
			throw throwable;
		}
		// A completion that reports false makes this method skip the restore.
		if(completion != null && !completion.shouldResumeDirectly()) {
			return;
		}
		ContextHelper.restoreThreadContext(context, oldValue);
	}
}
