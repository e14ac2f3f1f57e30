/*
 * Wraps BouncyCastle's SM4 engine, with no chaining mode, in a padded buffered cipher, which uses
 * PKCS#7 by default. The key must be exactly 32 hex digits. Decryption checks the key before the
 * data and turns bad hex, length or padding into InvalidCryptoDataException. Encryption checks the
 * text first.
 */
package com.aldenex.smcrypto;

import com.aldenex.smcrypto.exception.InvalidCryptoDataException;
import com.aldenex.smcrypto.exception.InvalidKeyException;
import com.aldenex.smcrypto.exception.InvalidSourceDataException;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.RuntimeCryptoException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Hex;

/**
 * Stand-in (stubs/smcrypto) for the SM crypto library's SM4 utilities: SM4 block cipher from
 * BouncyCastle, PKCS#7 padding, hex key and hex cipher text.
 */
public class Sm4Utils {

    /**
     * SM4 in ECB mode.
     */
    public static class ECB {

        /**
         * Encrypts the UTF-8 bytes of a text with a 128-bit key given as 32 hex digits; returns hex.
         */
        public static String encryptFromText(String text, String hexKey)
                throws InvalidKeyException, InvalidSourceDataException {
            if (text == null) {
                throw new InvalidSourceDataException("source data is null");
            }
            try {
                return Hex.toHexString(crypt(true, text.getBytes(StandardCharsets.UTF_8), key(hexKey)));
            } catch (CryptoException e) {
                throw new InvalidSourceDataException(e.getMessage(), e);
            }
        }

        /**
         * Decrypts hex cipher text made by {@link #encryptFromText} back to the text.
         */
        public static String decryptToText(String hexData, String hexKey)
                throws InvalidCryptoDataException, InvalidKeyException {
            KeyParameter key = key(hexKey);
            if (hexData == null) {
                throw new InvalidCryptoDataException("crypto data is null");
            }
            try {
                return new String(crypt(false, Hex.decode(hexData), key), StandardCharsets.UTF_8);
            } catch (CryptoException | RuntimeCryptoException | DecoderException | IllegalArgumentException e) {
                throw new InvalidCryptoDataException("invalid crypto data: " + e.getMessage(), e);
            }
        }
    }

    static KeyParameter key(String hexKey) throws InvalidKeyException {
        if (hexKey == null || !hexKey.matches("[0-9a-fA-F]{32}")) {
            throw new InvalidKeyException("SM4 key must be 16 bytes as 32 hex digits");
        }
        return new KeyParameter(Hex.decode(hexKey));
    }

    static byte[] crypt(boolean encrypt, byte[] data, KeyParameter key) throws CryptoException {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(encrypt, key);
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
