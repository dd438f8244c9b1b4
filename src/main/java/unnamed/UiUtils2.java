package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public final class UiUtils2 {
    private UiUtils2() {
    }

    /** The serial number the device registered under, as DevicePreferences stores it. */
    public static String getDeviceSerial(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("deviceSerialNumber", "");
    }
}
