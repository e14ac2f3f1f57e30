/*
 * Hashes UTF-8 text with Bouncy Castle's SM3 digest and returns it as lower-case hex; decrypt
 * always throws because a digest cannot be reversed.
 */
package com.aldenex.acloud.base.crypto.sm;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

/**
 * 使用sm3摘要文本：加密结果为16进制摘要，摘要不可解密.
 */
public class SM3TextEncryptor extends SMTextEncryptor {

    @Override
    public String encrypt(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        // SM3 produces 32 bytes, so every result is 64 hex characters long.
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Hex.toHexString(hash);
    }

    @Override
    public String decrypt(String encryptedText) {
        throw new UnsupportedOperationException("sm3摘要不可解密");
    }

}
