/*
 * Abstract base holding an int code fixed at construction.
 */
package unnamed;

public abstract class DataStoreState {

    public final int code;

    public DataStoreState(int i) {
        this.code = i;
    }
}
