/*
 * Holds an owner and two volatile cache slots, which are null after construction.
 */
package unnamed;

public final class LazyDelegateHolder {
	public volatile SharedHelper cachedPrimary;
	public volatile BufferHolder cachedSecondary;
	public final LazyOwner owner;

	public LazyDelegateHolder(LazyOwner lazy) {
		this.owner = lazy;
	}
}
