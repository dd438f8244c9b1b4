/*
 * MessageInfoSource whose behaviour depends on a kind byte; only kind 0, used by the shared
 * INSTANCE, does any work. For kind 0 it supports every GeneratedMessage subclass and gets its
 * RawMessageInfo by calling j on the class and then k(3) on the result. Other kinds support
 * nothing and throw if asked for info.
 */
package unnamed;

public final class MessageInfoFactory implements MessageInfoSource
{
    public static final MessageInfoFactory INSTANCE;
    public final byte kind;
    
    static {
        INSTANCE = new MessageInfoFactory((byte)0);
    }
    
    public MessageInfoFactory(final byte kind) {
        this.kind = kind;
    }
    
    @Override
    public final RawMessageInfo createMessageInfo(final Class clazz) {
        switch (this.kind) {
            default: {
                throw new IllegalStateException("This should never be called.");
            }
            case 0: {
                final boolean assignableFrom = GeneratedMessage.class.isAssignableFrom(clazz);
                RawMessageInfo info = null;
                if (assignableFrom) {
                    try {
                        info = (RawMessageInfo)GeneratedMessage.j(clazz.asSubclass(GeneratedMessage.class)).k(3);
                    }
                    catch (Exception ex) {
                        // If the lookup throws, Failures.fail is called; if that returns, info is
                        // still null and null is returned.
                        Failures.fail("Unable to get message info for ".concat(clazz.getName()), ex);
                    }
                } else {
                    // isSupported with the same kind returns false for exactly the classes that
                    // reach this branch.
                    ArgumentChecks.fail("Unsupported message type: ".concat(clazz.getName()));
                }
                return info;
            }
        }
    }
    
    @Override
    public final boolean isSupported(final Class clazz) {
        switch (this.kind) {
            default: {
                return false;
            }
            case 0: {
                return GeneratedMessage.class.isAssignableFrom(clazz);
            }
        }
    }
}
