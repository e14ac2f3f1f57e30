/*
 * Encrypts and decrypts text with SM4 in ECB mode through Sm4Utils, using one key fixed at
 * construction. Library failures are rethrown as EncryptException carrying either the encrypt or
 * the decrypt error code.
 */
package com.aldenex.acloud.base.crypto.sm;

import com.aldenex.acloud.base.crypto.EncryptException;
import com.aldenex.smcrypto.Sm4Utils;
import com.aldenex.smcrypto.exception.InvalidCryptoDataException;
import com.aldenex.smcrypto.exception.InvalidKeyException;
import com.aldenex.smcrypto.exception.InvalidSourceDataException;
import com.aldenex.smcrypto.util.ByteUtils;

import org.springframework.util.Assert;

/**
 * 使用sm4加解密文本.
 */
public class SM4TextEncryptor extends SMTextEncryptor {

    /**
     * Protected so that subclasses can reuse the converted key with another SM4 implementation.
     */
    protected String key;

    public SM4TextEncryptor(String key) {
        Assert.notNull(key, "SM4密钥不能为空");

        // Keys shorter than 16 characters are rejected; a key of exactly 16 passes.
        if (key.length() < 16) {
            throw new IllegalArgumentException("SM4密钥必须大于16位");
        }
        // The key is stored in the form that ByteUtils.stringToHex returns, and each Sm4Utils call
        // receives that form.
        this.key = ByteUtils.stringToHex(key);
    }

    @Override
    public String encrypt(String text) {
        try {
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
