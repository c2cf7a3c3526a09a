/*
 * Supplies the single AES key behind CryptoUtil through a lazily built singleton. The constructor
 * decides once which store backs it. getKey creates the key under its alias on the first request
 * in that store and returns it on every later call.
 */
package crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Holds the AES key that encrypts the SDK's preference values, in the AndroidKeyStore. Where that
 * store is absent (a plain JVM, e.g. under Robolectric) the key lives in an in-memory store for
 * the life of the process.
 */
public class KeyStoreManager {
    private static final String ALIAS = "paymentGatewayAPIKey";
    private static final KeyStore.PasswordProtection MEMORY_PROTECTION = new KeyStore.PasswordProtection("pg_sdk".toCharArray());
    private static KeyStoreManager instance;

    private final KeyStore keyStore;
    private final boolean androidKeyStore;

    /**
     * Loading the AndroidKeyStore and finding its AES KeyGenerator must both succeed. Any failure
     * falls back to an empty PKCS12 store that is never saved, so values encrypted in one process
     * cannot be decrypted in the next.
     */
    private KeyStoreManager() throws Exception {
        KeyStore store;
        boolean android;
        try {
            store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            android = true;
        } catch (Exception e) {
            store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            android = false;
        }
        keyStore = store;
        androidKeyStore = android;
    }

    /**
     * Synchronized so only one instance is built. If construction fails, instance stays null and
     * the next call tries again.
     */
    public static synchronized KeyStoreManager getInstance() {
        if (instance == null) {
            try {
                instance = new KeyStoreManager();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public boolean containsAlias(String alias) {
        try {
            return keyStore.containsAlias(alias);
        } catch (KeyStoreException e) {
            // A store error reads as absent, which makes getKey generate a new key.
            return false;
        }
    }

    /**
     * The preference key, made on first use.
     */
    public synchronized SecretKey getKey() throws GeneralSecurityException {
        // Synchronized so two threads cannot both find the alias missing and each create a key.
        if (androidKeyStore) {
            if (!containsAlias(ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // The key is limited to GCM with no padding, matching CryptoUtil's
                // AES/GCM/NoPadding. The keystore then chooses each IV, which is why encrypt reads
                // the IV back from the cipher.
                generator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                generator.generateKey();
            }
            // AndroidKeyStore keys are read here with no password.
            return (SecretKey) keyStore.getKey(ALIAS, null);
        }
        if (!containsAlias(ALIAS)) {
            // A 256-bit key, stored and read back with the same PasswordProtection.
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            keyStore.setEntry(ALIAS, new KeyStore.SecretKeyEntry(generator.generateKey()), MEMORY_PROTECTION);
        }
        return (SecretKey) keyStore.getKey(ALIAS, MEMORY_PROTECTION.getPassword());
    }
}
