/*
 * Returns the Random held by its a30 field, fetched through get(); getClass() makes a null value
 * fail at once with NullPointerException.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends p {
    public final a30 threadLocal = new a30((byte) 0);

    @Override
    public final Random a() {
        Object obj = this.threadLocal.get();
        obj.getClass();
        return (Random) obj;
    }
}
