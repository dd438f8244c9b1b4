/*
 * Message holding a device id, empty at first, and an unknown-fields value. The static block
 * builds one default instance and registers it through xg2.g. k maps an operation code to a
 * result: 1 gives the byte 1, 3 an ni2 built from the default and DeviceSyncItem, 4 a fresh
 * message, 5 a builder, 6 the default; any other code returns null.
 */
package unnamed;

public final class DeviceSyncMessage extends xg2 {
    private static final DeviceSyncMessage DEFAULT_INSTANCE;

    static {
        DeviceSyncMessage DeviceMessage = new DeviceSyncMessage();
        DEFAULT_INSTANCE = DeviceMessage;
        xg2.g(DeviceSyncMessage.class, DeviceMessage);
    }

    private int bitField;
    private String deviceId_;
    private fh2 unknownFields_;

    public DeviceSyncMessage() {
        this.deviceId_ = "";
        this.unknownFields_ = ProtoUtil2.emptyList;
    }

    public final String getDeviceId() {
        return this.deviceId_;
    }

    public final fh2 getUnknownFields() {
        return this.unknownFields_;
    }

    @Override
    public final Object k(int methodToInvoke) {
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new ni2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", DeviceSyncItem.class});
            case 3:
                return new DeviceSyncMessage();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
