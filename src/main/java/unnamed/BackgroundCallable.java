/*
 * Wraps a ServiceClient.invoke call with a key, context and timeout as a Callable; kind chooses
 * how the argument becomes the list that is sent.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class BackgroundCallable implements Callable {
    public final byte kind;
    public final String key;
    public final Context context;
    public final Object argument;
    public final int timeout;

    public BackgroundCallable(final String key, final Context context, final Object argument, final int timeout, final byte kind) {
        this.kind = kind;
        this.key = key;
        this.context = context;
        this.argument = argument;
        this.timeout = timeout;
    }

    @Override
    public final Object call() {
        // Kind 0 expects one Result and wraps it in a one-element unmodifiable list; any other
        // kind expects the argument to already be an ArrayList.
        switch ((int)this.kind) {
            case 0: {
                ArrayList list = new ArrayList<>(1);
                // A null argument throws here, so kind 0 never sends an empty list.
                list.add(Objects.requireNonNull((Result) this.argument));
                return ServiceClient.invoke(this.key, this.context, Collections.unmodifiableList(list), this.timeout);
            }
            default:
                try {
                    return ServiceClient.invoke(this.key, this.context, (ArrayList)this.argument, this.timeout);
                }
                catch (Throwable t) {
                    // Any throwable on this path becomes a ServiceResult with code -3 instead of
                    // propagating, because the cast sits inside the try; this includes an argument
                    // that is not an ArrayList.
                    return new ServiceResult(-3);
                }
        }
    }
}
