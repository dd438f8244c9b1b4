/*
 * Protobuf-lite message holding a label, URL, token, enabled flag and kind, with field presence
 * tracked in bitField. The static block registers the one default instance with ProtoLiteMessage,
 * and dispatchOperation serves the runtime's numbered requests from it.
 */
package unnamed;

public final class ProtoMessage extends ProtoLiteMessage {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    /**
     * Presence bits: 1 label, 2 url, 4 token, 8 enabled flag, and 16 the bit read by hasNonce.
     */
    private int bitField;
    private boolean enabled_;
    private String label_ = "";
    private int kind_;
    private String url_ = "";
    private String token_ = "";

    static {
        ProtoLiteMessage.registerDefault(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchOperation(int ordinal) {
        // The ordinal is shifted down by one: ordinal 1 returns the byte 1, 3 schema info, 4 a new
        // message, 5 a builder, 6 the default instance, and 2 or anything else null.
        int i = ordinal - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", KindVerifier.INSTANCE, "", "", "", ""});
        }
        if (i == 3) {
            return new ProtoMessage();
        }
        if (i == 4) {
            return new MessageBuilder2(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }

    public final String getLabel() {
        return this.label_;
    }

    public final String getToken() {
        return this.token_;
    }

    public final String getUrl() {
        return this.url_;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final boolean hasLabel() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasToken() {
        return (this.bitField & 4) != 0;
    }

    public final boolean hasUrl() {
        return (this.bitField & 2) != 0;
    }

    public final boolean hasNonce() {
        return (this.bitField & 16) != 0;
    }

    public final boolean hasEnabledFlag() {
        return (this.bitField & 8) != 0;
    }

    public final int getKind() {
        int kind;
        int i = this.kind_;
        // Stored values 0 to 4 map to 1 to 5 and anything else maps to 0, which the return turns
        // into 1, so the result is never 0; kind_ 2 gives 3 and kind_ 9 gives 1.
        switch (i) {
            case 0:
                kind = 1;
                break;
            case 1:
                kind = 2;
                break;
            case 2:
                kind = 3;
                break;
            case 3:
                kind = 4;
                break;
            case 4:
                kind = 5;
                break;
            default:
                kind = 0;
                break;
        }
        return kind == 0 ? 1 : kind;
    }
}
