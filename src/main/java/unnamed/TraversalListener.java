/*
 * accepts decides whether a given ActionModeHandle is handled; onResult receives that handle
 * together with a success flag.
 */
package unnamed;

public interface TraversalListener {
  boolean accepts(ActionModeHandle menuItem);
  void onResult(ActionModeHandle menuItem, boolean success);
}
