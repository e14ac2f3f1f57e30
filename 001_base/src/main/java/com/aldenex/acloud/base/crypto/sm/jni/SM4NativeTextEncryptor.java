/*
 * SM4 ECB text encryption through the JNI Sm4Utils instead of the Java one, keeping the parent's
 * key checks, key conversion and EncryptException wrapping.
 */
package com.aldenex.acloud.base.crypto.sm.jni;

import com.aldenex.acloud.base.crypto.EncryptException;
import com.aldenex.acloud.base.crypto.sm.SM4TextEncryptor;
import com.aldenex.smcrypto.exception.InvalidCryptoDataException;
import com.aldenex.smcrypto.exception.InvalidKeyException;
import com.aldenex.smcrypto.exception.InvalidSourceDataException;
import com.aldenex.smcrypto.jni.Sm4Utils;

/**
 * 使用本地sm4实现加解密文本.
 */
public class SM4NativeTextEncryptor extends SM4TextEncryptor {

    /**
     * @param key key
     */
    public SM4NativeTextEncryptor(String key) {
        // The parent constructor rejects null keys and keys shorter than 16 characters, and stores
        // the converted key that both methods below read.
        super(key);
    }

    @Override
    public String encrypt(String text) {
        try {
            // Only the library class differs from the parent; the key is passed in the same
            // converted form.
            return Sm4Utils.ECB.encryptFromText(text, this.key);
        } catch (InvalidKeyException | InvalidSourceDataException e) {
            throw new EncryptException(e, EncryptException.ENCRYPT_ERROR_CODE);
        }
    }

    @Override
    public String decrypt(String encryptedText) {
        try {
            return Sm4Utils.ECB.decryptToText(encryptedText, this.key);
        } catch (InvalidCryptoDataException | InvalidKeyException e) {
            throw new EncryptException(e, EncryptException.DECRYPT_ERROR_CODE);
        }
    }

}
