/*
 * Hashes a string with MD5 and returns the digest as hex.
 */
package com.vc.utils.convertvalues;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {

    /** MD5 of the UTF-8 bytes of text, as 32 upper-case hex digits. */
    public static String getHexMd5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            // b & 0xff drops the sign, so each byte gives exactly two digits; for example, -1
            // gives "FF" and 10 gives "0A".
            for (byte b : digest) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
