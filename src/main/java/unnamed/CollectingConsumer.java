/*
 * Consumer that collects strings into target. With kind 0 each string is passed together with the
 * list to ClassUtils.g; with any other kind it is appended directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.apache.commons.lang3.ClassUtils;

public final class CollectingConsumer implements Consumer {

    public final ArrayList target;
    public final byte kind;

    public CollectingConsumer(ArrayList list, byte kind) {
        this.kind = kind;
        this.target = list;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ClassUtils.g((String) obj, this.target);
                break;
            default:
                // A non-String argument fails here with ClassCastException.
                this.target.add((String) obj);
                break;
        }
    }
}
