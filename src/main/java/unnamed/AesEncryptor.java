/*
 * Encrypts the string in primary with AES in GCM mode under a freshly drawn key, and stores in
 * secondary the Base64 text of the IV length, the IV and the ciphertext.
 */
package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of one string. primary holds the text to encrypt, secondary receives the
 * Base64 result and tertiary the key.
 */
public final class AesEncryptor {
    public Object primary;
    public Object secondary;
    public Object tertiary;

    public void encrypt() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new random 16-byte key (AES-128) is drawn on every call and stored in tertiary before
        // the null check, so it is replaced even when there is nothing to encrypt.
        SecureRandom secureRandom = new SecureRandom();
        byte[] bArr = new byte[16];
        secureRandom.nextBytes(bArr);
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
        this.tertiary = secretKeySpec;
        String str = (String) this.primary;
        if (str != null) {
            byte[] bArr2 = new byte[12];
            secureRandom.nextBytes(bArr2);
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The 128-bit tag adds 16 bytes, so 3 input bytes give
            // 19, and the buffer below holds 4 + 12 + 19 = 35 bytes.
            instance.init(1, secretKeySpec, new GCMParameterSpec(128, bArr2));
            byte[] doFinal = instance.doFinal(str.getBytes());
            // layout: IV length, IV, ciphertext
            ByteBuffer allocate = ByteBuffer.allocate(doFinal.length + 16);
            allocate.putInt(bArr2.length);
            allocate.put(bArr2);
            allocate.put(doFinal);
            byte[] array = allocate.array();
            Arrays.fill(bArr2, (byte) 0);
            // Flag 0 is Base64.DEFAULT.
            this.secondary = Base64.encodeToString(array, 0);
            return;
        }
        // Reached only when primary is null; no ciphertext is stored.
        Exceptions.failNull("Data to encrypt cannot be null");
    }
}
