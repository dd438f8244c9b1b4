package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.content.X509Data;
import org.apache.xml.security.signature.XMLSignature;

/**
 * Built from a key store stream, it loads the fiscal certificate for signing: the key store goes
 * to the shared keyHolders[0] and signature signs the protective code. Built from an activity, it
 * holds the dialog shown while a sale waits for fiscalization.
 */
public final class ConnectionFailedListenerWrapper {

    /**
     * Slot 0 holds the KeyStoreHolder of the loaded key store, or null before loading and after
     * reload. keyStoreHolders is the same array.
     */
    public static final Object[] keyHolders = new Object[1];
    public static final Object[] keyStoreHolders = keyHolders;

    /** The SHA1withRSA Signature of the protective code; callers lock on it while signing. */
    public Object signature;
    /** The fiscal wait AlertDialog. */
    public Object dialog;

    /**
     * Loads the PKCS#12 key store with its password. The alias is not needed here, as the signer
     * keeps it.
     */
    public ConnectionFailedListenerWrapper(InputStream keyStoreStream, String alias, String password)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(keyStoreStream, password.toCharArray());
        keyHolders[0] = new KeyStoreHolder(keyStore, password);
        this.signature = Signature.getInstance("SHA1withRSA");
    }

    /**
     * A cancelable wait dialog. Back cancels it and runs onBack; a touch outside does not.
     */
    public ConnectionFailedListenerWrapper(Activity activity, Runnable onBack) {
        AlertDialog waitDialog = new AlertDialog.Builder(activity)
                .setTitle(StringResources.operation_in_progress)
                .setView(View.inflate(activity, LayoutIds.progress_layout, null))
                .setCancelable(true)
                .setOnCancelListener(cancelled -> onBack.run())
                .create();
        waitDialog.setCanceledOnTouchOutside(false);
        this.dialog = waitDialog;
    }

    /**
     * Trusts the fiscal server's root certificate for HTTPS connections, in addition to the
     * system's certificate authorities.
     */
    public static void loadRootCertificate(InputStream certificateStream) throws GeneralSecurityException, IOException {
        X509Certificate root = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(certificateStream);
        KeyStore rootStore = KeyStore.getInstance(KeyStore.getDefaultType());
        rootStore.load(null, null);
        rootStore.setCertificateEntry("root", root);
        X509TrustManager rootTrust = x509TrustManager(rootStore);
        X509TrustManager systemTrust = x509TrustManager(null);
        TrustManager combined = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrust.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    rootTrust.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    systemTrust.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                X509Certificate[] system = systemTrust.getAcceptedIssuers();
                X509Certificate[] all = new X509Certificate[system.length + 1];
                System.arraycopy(system, 0, all, 0, system.length);
                all[system.length] = root;
                return all;
            }
        };
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{combined}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /** The X509TrustManager for the given trust store; null means the system's. */
    private static X509TrustManager x509TrustManager(KeyStore trustStore) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trustStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager");
    }

    /**
     * Signs with the alias's private key and puts its certificate, with issuer and serial number,
     * into the signature's key info.
     */
    public static void signXml(String alias, XMLSignature signature) throws XMLSecurityException {
        KeyStoreHolder holder = (KeyStoreHolder) keyHolders[0];
        X509Certificate certificate;
        try {
            certificate = (X509Certificate) holder.keyStore.getCertificate(alias);
        } catch (KeyStoreException e) {
            throw new XMLSecurityException(e);
        }
        X509Data x509Data = new X509Data(signature.getDocument());
        x509Data.addCertificate(certificate);
        x509Data.addIssuerSerial(certificate.getIssuerX500Principal().getName(), certificate.getSerialNumber());
        signature.getKeyInfo().add(x509Data);
        signature.sign(holder.getPrivateKey(alias));
    }

    /**
     * Drops the loaded key store, so the next signing setup loads the stored certificate again.
     */
    public static void reload() {
        keyHolders[0] = null;
    }

    public static void refresh() {
        reload();
    }
}
