package com.aldenex.smcrypto.util;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.encoders.Hex;

/**
 * Stand-in (stubs/smcrypto) for the SM crypto library's byte helpers.
 */
public class ByteUtils {

    /**
     * The UTF-8 bytes of a string as lower-case hex, e.g. "ab" gives "6162".
     */
    public static String stringToHex(String text) {
        return Hex.toHexString(text.getBytes(StandardCharsets.UTF_8));
    }
}
