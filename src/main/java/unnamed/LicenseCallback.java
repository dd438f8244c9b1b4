package unnamed;

import com.garbevo.takuinsharedlib.model.LicenseModel;

/**
 * Receives the license that DeviceManager.getLicenseInfo fetched for a serial number.
 */
public interface LicenseCallback {
    void checkLicense(LicenseModel license);
}
