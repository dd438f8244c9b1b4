/*
 * Returns the given key unchanged.
 */
package unnamed;

public final class IdentityTransform implements Transformer2 {
	@Override
	public final Key transform(Key key) {
		return key;
	}
}
