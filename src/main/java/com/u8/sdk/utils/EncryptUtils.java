/*
 * Hashes text with MD5 into a hex string.
 */
package com.u8.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    /**
     * The MD5 of the text's UTF-8 bytes, in lower-case hex.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask gives a value from 0 to 255 and %02x pads it to two digits, so 10 becomes
            // "0a" and -1 becomes "ff". The 16 digest bytes make 32 characters.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
