/*
 * Computes the MD5 digest of a text as lower-case hex.
 */
package com.zenrodex.fccx.utils;

import java.security.MessageDigest;

/**
 * The MD5 digest of a text, in lower-case hex.
 */
public class MD5 {
    public static String MD5Encode(String text, String charset) {
        try {
            StringBuilder hex = new StringBuilder();
            // The text is encoded in the given charset before hashing. An unknown charset name
            // ends up in the catch block.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
                // Masking with 0xff stops negative bytes from printing a sign, and %02x keeps
                // leading zeros. The byte -1 becomes "ff" and 5 becomes "05", so the output is
                // always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
