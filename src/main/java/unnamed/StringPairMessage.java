/*
 * Lite message with two string fields and a presence bitfield, registering one shared default
 * instance that dynamicMethod hands out.
 */
package unnamed;

public final class StringPairMessage extends GeneratedMessageLite {
    private static final StringPairMessage DEFAULT_INSTANCE;

    private int bitField0;
    private String text = "";
    private String description = "";

    static {
        StringPairMessage pairMax = new StringPairMessage();
        DEFAULT_INSTANCE = pairMax;
        GeneratedMessageLite.registerDefaultInstance(StringPairMessage.class, pairMax);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Shifted by one: 1 gives the byte 1, 3 message info, 4 a new instance, 5 a builder, 6 the
        // default; others give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new StringPairMessage();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
