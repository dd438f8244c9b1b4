/*
 * Callback for an int index change and for a completion signal.
 */
package unnamed;

public interface IndexListener {

    void onIndexChanged(int index);

    void onComplete();
}
