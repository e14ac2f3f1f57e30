package com.aldenex.smcrypto.jni;

import com.aldenex.smcrypto.exception.InvalidCryptoDataException;
import com.aldenex.smcrypto.exception.InvalidKeyException;
import com.aldenex.smcrypto.exception.InvalidSourceDataException;

/**
 * Plain stand-in (stubs/smcrypto) for the SM crypto library's native (JNI, system crypto device)
 * SM4: there is no native library here, so it hands on to the same Java code as
 * {@link com.aldenex.smcrypto.Sm4Utils}.
 */
public class Sm4Utils {

    /**
     * SM4 in ECB mode.
     */
    public static class ECB {

        public static String encryptFromText(String text, String hexKey)
                throws InvalidKeyException, InvalidSourceDataException {
            return com.aldenex.smcrypto.Sm4Utils.ECB.encryptFromText(text, hexKey);
        }

        public static String decryptToText(String hexData, String hexKey)
                throws InvalidCryptoDataException, InvalidKeyException {
            return com.aldenex.smcrypto.Sm4Utils.ECB.decryptToText(hexData, hexKey);
        }
    }
}
