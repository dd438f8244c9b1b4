/*
 * Starts with a copy of the source's LinkedHashMap a, in its order; the no-argument form copies
 * from nn.b.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ht0 extends on {
    public ht0(on map) {
        super();
        LinkedHashMap linkedHashMap = map.a;
        LinkedHashMap linkedHashMap2 = this.a;
        linkedHashMap2.putAll(linkedHashMap);
    }

    public ht0() {
        this(nn.b);
    }
}
