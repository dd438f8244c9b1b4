package com.garbevo.takuinsharedlib.io;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utilities for hex formatting and SHA-256 digests.
 */
public class SHA {

    /**
     * Zero-pads to two hex digits per byte so leading zero bytes survive, in upper case; e.g.
     * {0x0A, 0xFF} gives "0AFF".
     */
    public static String bin2hex(byte[] data) {
        return String.format("%0" + (data.length*2) + "X", new BigInteger(1, data));
    }

    /*
     * <pre>
     * Hashes a text using SHA-256
     *
     * Preconditions: the string must not be null
     *
     * Params <b>text</b> to hash
     *
     * Return the SHA-256 digest of the text
     * </pre>
     */
    public static byte[] getHashSHA256(String text) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log.e("SHA", "SHA-256 algorithm not available", e);
        }

        md.reset();
        return md.digest(text.getBytes());
    }
}
