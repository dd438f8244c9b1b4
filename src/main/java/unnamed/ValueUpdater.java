/*
 * Merges each incoming term with the source's current value for its key, and writes the merged
 * term into the holder's delegate term.
 */
package unnamed;

import java.util.HashMap;

public final class ValueUpdater extends Broadcaster {
    public final Broadcaster source;
    public final HashMap overrides;
    public final ViewWrapper holder;

    public ValueUpdater(Broadcaster source, HashMap overrides, ViewWrapper holder) {
        super(0);
        this.source = source;
        this.overrides = overrides;
        this.holder = holder;
    }

    @Override
    public final void broadcast(Object key, Object term) {
        applyValue((Key2) key, (Term) term);
    }

    public final void applyValue(Key2 key, Term candidate) {
        Term result = PatternNode.merge(candidate, source.lookup(key), overrides);
        // Compared by identity: when merge returns the candidate itself nothing is written;
        // otherwise the entry for the key's id is replaced.
        if (result != candidate) {
            ItemKey deletionKey = new ItemKey(key.id);
            holder.delegate = ((Term) holder.delegate).replace(deletionKey, result);
        }
    }
}
