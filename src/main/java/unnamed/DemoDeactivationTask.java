/*
 * Runnable that marks data as restored, asks HTTPService to download the public key and then turns
 * off demo mode if it is still active.
 */
package unnamed;

import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.io.UserPreferences;

public final class DemoDeactivationTask implements Runnable {
    /**
     * Selects the switch branch in run; both branches perform the same three steps, so every value
     * behaves alike.
     */
    public final byte kind;
    public final UserPreferences preferences;
    public final HTTPService service;

    public DemoDeactivationTask(UserPreferences userPreferences, HTTPService hTTPService, byte b) {
        this.kind = b;
        this.preferences = userPreferences;
        this.service = hTTPService;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        HTTPService hTTPService = this.service;
        UserPreferences userPreferences = this.preferences;
        switch (b) {
            case 0:
                // The restored flag is set before the download call, and the demo check runs only
                // after that call returns.
                userPreferences.setDataRestored(true);
                hTTPService.downloadPublicKey();
                if (userPreferences.isDemoActive()) {
                    userPreferences.deactivateDemo();
                    return;
                }
                return;
            default:
                userPreferences.setDataRestored(true);
                hTTPService.downloadPublicKey();
                if (userPreferences.isDemoActive()) {
                    userPreferences.deactivateDemo();
                    return;
                }
                return;
        }
    }
}
