/*
 * Forwards each key and term to a value updater, but the first time a key greater than EMPTY
 * arrives, it first applies the holder's priority under EMPTY.
 */
package unnamed;

public final class PriorityUpdater extends Broadcaster {
    public final PriorityHolder priorityHolder;
    public final ValueUpdater valueUpdater;
    public boolean done;

    public PriorityUpdater(PriorityHolder priorityHolder, ValueUpdater valueUpdater) {
        super(0);
        this.priorityHolder = priorityHolder;
        this.valueUpdater = valueUpdater;
        this.done = false;
    }

    @Override
    public final void broadcast(Object o, Object o1) {
        Key2 key = (Key2) o;
        Term term = (Term) o1;
        // The priority value is inserted once, before the first key after EMPTY
        if (!this.done && key.compareTo(Key2.EMPTY) > 0) {
            // Set before applying, so the priority is inserted at most once per instance, however
            // many later keys follow.
            this.done = true;
            Term pr = this.priorityHolder.getPriority();
            valueUpdater.applyValue(Key2.EMPTY, pr);
        }
        valueUpdater.applyValue(key, term);
    }
}
