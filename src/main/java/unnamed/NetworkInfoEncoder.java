/*
 * Serializes a network info value by writing its network type and then its mobile subtype to a
 * value writer, under the keys networkType and mobileSubtype; INSTANCE is the shared encoder.
 */
package unnamed;

import java.io.IOException;

/** {@link ObjectEncoder} for {@link NetworkInfo}. */
public final class NetworkInfoEncoder implements ObjectEncoder {
  public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder();

  public static final EncodedObject NETWORK_TYPE_KEY = EncodedObject.of("networkType");
  public static final EncodedObject MOBILE_SUBTYPE_KEY = EncodedObject.of("mobileSubtype");

  @Override
  public final void encode(Object networkInfo, Object valueWriter) 
          throws IOException {

    // Both arguments arrive as Object and are cast, so a mismatched argument fails with
    // ClassCastException before anything is written.
    NetworkInfo networkInfoCasted = (NetworkInfo) networkInfo;
    ValueWriter writerCasted = (ValueWriter) valueWriter;

    NetworkType networkType = ((NetworkInfoValue) networkInfoCasted).networkType;
    writerCasted.writeObject(NETWORK_TYPE_KEY, networkType);

    MobileSubtype mobileSubtype = ((NetworkInfoValue) networkInfoCasted).mobileSubtype;
    writerCasted.writeObject(MOBILE_SUBTYPE_KEY, mobileSubtype);
  }
}
