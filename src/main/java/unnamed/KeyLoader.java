package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Reads the server's RSA public key from a PEM file.
 */
public final class KeyLoader {
    private KeyLoader() {
    }

    /**
     * The file holds a "BEGIN PUBLIC KEY" block; a missing file is an IOException.
     */
    public static PublicKey loadPublicKey(String path) throws IOException, GeneralSecurityException {
        String pem = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.US_ASCII);
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(body, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
