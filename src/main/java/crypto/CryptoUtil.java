/*
 * Round-trips strings through AES-GCM with the key from KeyStoreManager. The IV is packed in front
 * of the cipher text, so decrypt needs only the stored string.
 */
package crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the SDK's preference values with KeyStoreManager's key: AES-GCM, stored as Base64 of
 * the 12-byte IV followed by the cipher text.
 */
public class CryptoUtil {

    public static String encrypt(Context context, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyStoreManager.getInstance().getKey());
            // The IV is the one the cipher picked at init, so each call gets a fresh one. For
            // example, 5 UTF-8 bytes give 21 cipher bytes including the 16-byte tag: 33 bytes in
            // all, or 44 Base64 characters.
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "" for an empty value; a value this key did not encrypt throws IllegalStateException.
     */
    public static String decrypt(Context context, String encrypted) {
        // null also counts as empty.
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV, and the tag is 128 bits. The rest (21 bytes in the
            // example above) decrypts to 5 bytes.
            cipher.init(Cipher.DECRYPT_MODE, KeyStoreManager.getInstance().getKey(), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }
}
