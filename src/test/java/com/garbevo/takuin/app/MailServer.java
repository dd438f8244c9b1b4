package com.garbevo.takuin.app;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The app's mail server for tests: GreenMail takes the mail over SMTP on this machine, behind a
 * TLS front at the app's SMTP port (465) with GreenMail's own test key; the test JVM resolves the
 * app's mail host to 127.0.0.1 (src/test/resources/hosts). (GreenMail's own SMTPS enables a cipher
 * suite that this JDK lacks.) While it runs, TLS clients accept its certificate.
 */
public final class MailServer implements AutoCloseable {

    public final GreenMail mail;
    private final SSLContext previous;
    private final ServerSocket front;

    public MailServer() throws Exception {
        previous = SSLContext.getDefault();
        SSLContext trusting = SSLContext.getInstance("TLS");
        trusting.init(null, new TrustManager[] {new X509TrustManager() {
            @Override public void checkClientTrusted(X509Certificate[] chain, String type) { }
            @Override public void checkServerTrusted(X509Certificate[] chain, String type) { }
            @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        SSLContext.setDefault(trusting);
        mail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
            .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(keyManagers.getKeyManagers(), null, null);
        front = server.getServerSocketFactory().createServerSocket(465, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = front.accept();
                    Socket smtp = new Socket("127.0.0.1", 3025);
                    pipe(client, smtp);
                    pipe(smtp, client);
                }
            } catch (Exception closed) {
                // the front was closed
            }
        }, "mail-tls-front");
        accept.setDaemon(true);
        accept.start();
    }

    private static void pipe(Socket from, Socket to) {
        Thread copy = new Thread(() -> {
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                in.transferTo(out);
            } catch (Exception closed) {
                // either side hung up
            }
            try {
                from.close();
                to.close();
            } catch (Exception ignored) {
                // already closed
            }
        }, "mail-tls-pipe");
        copy.setDaemon(true);
        copy.start();
    }

    @Override
    public void close() throws Exception {
        front.close();
        mail.stop();
        SSLContext.setDefault(previous);
    }
}
