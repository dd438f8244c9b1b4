/*
 * Message type with a string, a flag and a list field. A static default instance registers it once
 * with its base class, and k dispatches on a numeric code.
 */
package unnamed;

public final class ConfigMessage extends xg2 {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private fh2 entries;
    private boolean hasMessage;
    private String message;

    /**
     * Maps method to a result: 1 gives the byte 1, 3 a ni2 built from the default instance and the
     * class table, 4 a new instance, 5 a MessageBuilder2 and 6 the default instance. Any other
     * value gives null.
     */
    @Override
    public final Object k(int method) {
        int methodToInvoke = method - 1;

        if (methodToInvoke != 0) {
            if (methodToInvoke != 2) {
                if (methodToInvoke != 3) {
                    if (methodToInvoke != 4) {
                        int methodToInvoke2 = methodToInvoke - 5;
                        return methodToInvoke2 != 0 ? null : DEFAULT_INSTANCE;
                    } else {
                        return new MessageBuilder2(DEFAULT_INSTANCE);
                    }
                } else {
                    return new ConfigMessage();
                }
            } else {
                Object[] objects = {"", "", "", StringPairMessage.class, ""};
                return new ni2(DEFAULT_INSTANCE, "", objects);
            }
        }
        return (byte) 1;
    }

    public final String getMessage() {
        return message;
    }

    static {
        final ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        g(ConfigMessage.class, configMessage);
    }

    /**
     * Fields start out non-null: entries points to ProtoUtil2.EMPTY and message is an empty
     * string.
     */
    public ConfigMessage() {
        String string = "";
        this.entries = ProtoUtil2.EMPTY;
        this.message = string;
    }
}
