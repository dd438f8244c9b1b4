/*
 * Single-method mapping from one Key to another Key.
 */
package unnamed;

public interface Transformer2 {
    Key transform(Key key);
}
