/*
 * Abstract Binder base for implementations of AidlInterface; defaultFlags is set to zero once.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class AidlStub extends Binder implements AidlInterface, IInterface {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
}
