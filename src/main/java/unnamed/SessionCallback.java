package unnamed;

import android.content.Context;
import android.content.pm.PackageInstaller;

import com.garbevo.takuinsharedlib.activities.DownloadActivity;

/**
 * Watches the install session of a downloaded APK and unregisters itself once that session
 * finishes; the outcome is reported to InstallReceiver through the session's broadcast.
 */
public final class SessionCallback extends PackageInstaller.SessionCallback {
    public final Context context;
    public final DownloadActivity activity;
    public final PackageInstaller installer;
    public final int sessionId;

    public SessionCallback(Context context, DownloadActivity activity, PackageInstaller installer, int sessionId) {
        this.context = context;
        this.activity = activity;
        this.installer = installer;
        this.sessionId = sessionId;
    }

    @Override
    public void onCreated(int id) {
    }

    @Override
    public void onBadgingChanged(int id) {
    }

    @Override
    public void onActiveChanged(int id, boolean active) {
    }

    @Override
    public void onProgressChanged(int id, float progress) {
    }

    @Override
    public void onFinished(int id, boolean success) {
        // Other sessions of the installer are ignored.
        if (id == sessionId) {
            installer.unregisterSessionCallback(this);
        }
    }
}
