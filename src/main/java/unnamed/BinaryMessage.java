/*
 * A protobuf-lite style message holding a flag word, an enabled flag, a status code, a label and
 * an entry list, with a single default instance registered on class load. The generated-style
 * dispatch method hands out that instance, new instances, builders and the field layout.
 */
package unnamed;

public final class BinaryMessage extends LiteMessageBase {
  private int flags;
  private boolean enabled;
  private int status;
  private String label = "";
  private ProtoUtil2 entries = ArrayProtoList.EMPTY;
  private static final BinaryMessage DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new BinaryMessage();
    LiteMessageBase.registerDefaultInstance(BinaryMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dispatch(int methodIndex) {
    // The index is shifted down by one, so methodIndex 1 returns byte 1, 3 returns the layout, 4 a
    // new message, 5 a builder, and 6 the default instance; 2 and any other value return null.
    switch (methodIndex - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = {"", "", StatusValues.VERIFIER, "", "", ""};
        return new MessageLayout(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new BinaryMessage();
      case 4:
        return new MessageBuilder2(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static BinaryMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final int getEntryCount() {
    return this.entries.size();
  }

  public final String getLabel() {
    return this.label;
  }

  public final ProtoUtil2 getEntries() {
    return this.entries;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Stored codes 0 to 6 map to 1 to 7, and any other code falls back to 1; for example, status 3
   * gives 4 and status 9 gives 1.
   */
  public final int getStatusNumber() {
    int statusNum = 0;
    switch (this.status) {
      case 0:
        statusNum = 1;
        break;
      case 1:
        statusNum = 2;
        break;
      case 2:
        statusNum = 3;
        break;
      case 3:
        statusNum = 4;
        break;
      case 4:
        statusNum = 5;
        break;
      case 5:
        statusNum = 6;
        break;
      case 6:
        statusNum = 7;
        break;
    }

    if (statusNum == 0) {
      return 1;
    }
    return statusNum;
  }

  /**
   * Each flag is one bit of the flags word, tested on its own: 0x1 is A, 0x2 is B and 0x4 is C.
   */
  public final boolean hasFlagC() {
    return (this.flags & 0x4) != 0;
  }

  public final boolean hasFlagB() {
    return (this.flags & 0x2) != 0;
  }

  public final boolean hasFlagA() {
    return (this.flags & 0x1) != 0;
  }
}
