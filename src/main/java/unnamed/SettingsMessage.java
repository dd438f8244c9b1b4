/*
 * Lite message with label, enabled, options and details fields, using bitField0 to record which
 * fields were set and returning default instances for unset sub-messages.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessageLite {
    private static final SettingsMessage DEFAULT_INSTANCE;

    /**
     * Presence bits: 1 enabled, 2 details, 4 options, 8 label; only setLabel sets a bit here.
     */
    private int bitField0;
    private String label = "";
    private boolean enabled;
    private ProtoMessage options;
    private BinaryMessage details;

    public final ProtoMessage getOptions() {
        // An unset options field reads as ProtoMessage's default instance, never null.
        ProtoMessage protoMessageVar = this.options;
        if (protoMessageVar != null) {
            return protoMessageVar;
        }
        return ProtoMessage.getDefaultInstance();
    }

    public final BinaryMessage getDetails() {
        // An unset details field reads as BinaryMessage's default instance, never null.
        BinaryMessage binaryMessageVar = this.details;
        if (binaryMessageVar != null) {
            return binaryMessageVar;
        }
        return BinaryMessage.getDefaultInstance();
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasOptions() {
        return (this.bitField0 & 4) != 0;
    }

    public final boolean hasDetails() {
        return (this.bitField0 & 2) != 0;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 8) != 0;
    }

    public final boolean hasEnabled() {
        return (this.bitField0 & 1) != 0;
    }

    static {
        SettingsMessage defaultSettings = new SettingsMessage();
        DEFAULT_INSTANCE = defaultSettings;
        GeneratedMessageLite.registerDefaultInstance(SettingsMessage.class, defaultSettings);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatch is shifted by one: for example dynamicMethod(4) hits case 3 and returns a new
        // SettingsMessage, while 2 and unknown values return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setLabel(SettingsMessage max, String str) {
        // Stores the label and marks bit 8 so hasLabel reports true.
        max.label = str;
        max.bitField0 |= 8;
    }
}
