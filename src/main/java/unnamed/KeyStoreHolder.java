package unnamed;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.ProviderException;

/**
 * A loaded key store with its password, so the signing key can be read by alias.
 * keyStore and store are the same key store.
 */
public final class KeyStoreHolder {
    public final KeyStore keyStore;
    public final KeyStore store;
    private final String password;

    public KeyStoreHolder(KeyStore keyStore, String password) {
        this.keyStore = keyStore;
        this.store = keyStore;
        this.password = password;
    }

    /**
     * The private key of the alias, null when the alias has none. A key that can't be read is a
     * ProviderException.
     */
    public PrivateKey getPrivateKey(String alias) {
        try {
            return (PrivateKey) keyStore.getKey(alias, password.toCharArray());
        } catch (Exception e) {
            throw new ProviderException("Cannot read the private key of " + alias, e);
        }
    }
}
