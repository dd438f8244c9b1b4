/*
 * A Binder IInterface declaring the calls a client makes to a measurement service: starting a
 * session, logging events, returning event bytes, setting default event parameters and user
 * properties, handling conditional user properties, reading the app instance id, deleting or
 * resetting data, and recording a named timestamp. Most calls carry a zzq argument, and the
 * queries return raw Lists.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzaw;
import com.google.android.gms.measurement.internal.zzlc;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface MeasurementServiceApi extends IInterface {
  void beginSession(zzq app);

  byte[] getEventsBytes(zzaw event, String appId);

  void disconnectApp(zzq app);

  void deleteAllData(zzq app);

  void setDefaultEventParams(Bundle bundle, zzq app);

  String getAppInstanceIdValue(zzq app);

  List getUserProperties(String appId, String origin, String prefix, boolean includeInternal);

  void resetData(zzq app);

  void setConditionalUserProperty(zzac property, zzq app);

  List queryConditionalProperties(String origin, String prefix, zzq app);

  void setUserProperty(zzlc property, zzq app);

  List getConditionalUserProperties(String appId, String origin, String prefix);

  void logEvent(zzaw event, zzq app);

  List queryUserProperties(String origin, String prefix, boolean includeInternal, zzq app);

  void recordTimestamp(long timestamp, String name, String appId, String origin);
}
