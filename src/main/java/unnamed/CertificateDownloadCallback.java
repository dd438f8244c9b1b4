package unnamed;

import com.garbevo.takuin.app.preferences_fragments.DownloadKeystoreFragment;
import com.garbevo.takuinsharedlib.interfaces.IHttpService;

/**
 * Shows the download progress of the certificate while the request runs, and then shows the
 * expiry date of the downloaded certificate.
 */
public final class CertificateDownloadCallback implements IHttpService.OnConectionCallback {
    public final DownloadKeystoreFragment fragment;

    public CertificateDownloadCallback(DownloadKeystoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartConnection() {
        if (fragment.getActivity() != null) {
            fragment.showDownloadProgress();
        }
    }

    @Override
    public void onEndConnection() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.getActivity() != null && fragment.infoView != null) {
            fragment.connectControls();
        }
    }
}
