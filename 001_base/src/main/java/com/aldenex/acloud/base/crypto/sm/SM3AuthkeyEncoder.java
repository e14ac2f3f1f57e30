/*
 * Encodes auth keys by encrypting their text with an SM3TextEncryptor, and checks a raw key by
 * encoding it again and comparing case-insensitively, so stored encodings that differ only in
 * letter case still match.
 */
package com.aldenex.acloud.base.crypto.sm;

import com.aldenex.acloud.crypto.authkey.AuthkeyEncoder;

/**
 * 使用sm3编码认证密钥.
 */
public class SM3AuthkeyEncoder implements AuthkeyEncoder {

    /**
     * Shared instance created eagerly and returned by getInstance; the implicit constructor stays
     * public, so separate instances can still be made.
     */
    static private final SM3AuthkeyEncoder authkeyEncoder = new SM3AuthkeyEncoder();

    static public SM3AuthkeyEncoder getInstance() {
        return authkeyEncoder;
    }

    /**
     * text encryptor.
     */
    private SMTextEncryptor textEncryptor = new SM3TextEncryptor();

    @Override
    public String encode(CharSequence rawAuthkey) {
        if (rawAuthkey == null) {
            return null;
        }

        return textEncryptor.encrypt(rawAuthkey.toString());
    }

    @Override
    public boolean matches(CharSequence rawAuthkey, String encodedAuthkey) {
        String inputPassword = encode(rawAuthkey);
        return inputPassword.equalsIgnoreCase(encodedAuthkey);
    }
}
