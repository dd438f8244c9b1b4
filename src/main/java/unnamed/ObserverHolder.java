/*
 * A builder subclass that only forwards a GeneratedMessage to the GeneratedMessageBuilder
 * constructor.
 */
package unnamed;

public final class ObserverHolder extends GeneratedMessageBuilder {
    public ObserverHolder(final GeneratedMessage msg) {
        super(msg);
    }
}
