/*
 * Builds an SM text encryptor from EncryptionProperties. The text type picks the algorithm, and
 * smImplMode picks Java or native classes for SM4 and SM3. SM2 work is done by the nested
 * encryptor, which derives the public key from the configured private key and encrypts to hex. For
 * sm2tosm3 it returns the SM3 digest of the decrypted text instead of the text. Key fields are
 * read when the encryptor is built, so in safe mode rebuildSmKey has to run first.
 */
package com.aldenex.acloud.base.crypto.sm.delegate;

import com.aldenex.acloud.base.crypto.EncryptException;
import com.aldenex.acloud.base.crypto.EncryptionProperties;
import com.aldenex.acloud.base.crypto.TextCryptoType;
import com.aldenex.acloud.base.crypto.sm.SM3TextEncryptor;
import com.aldenex.acloud.base.crypto.sm.SM4TextEncryptor;
import com.aldenex.acloud.base.crypto.sm.SMImplMode;
import com.aldenex.acloud.base.crypto.sm.SMTextEncryptor;
import com.aldenex.acloud.base.crypto.sm.jni.SM3NativeTextEncryptor;
import com.aldenex.acloud.base.crypto.sm.jni.SM4NativeTextEncryptor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;
import org.springframework.security.crypto.encrypt.TextEncryptor;
import org.springframework.util.Assert;

/**
 * 按加密配置创建国密文本加密器：sm4 使用sm4密钥；sm2、sm2toplain 以sm2私钥解密得到原文，sm2tosm3 再取其sm3摘要.
 */
public class SMCryptoFactory {

    /**
     * @return 国密加密器，参数加密类型不是国密类型时为null
     */
    public static TextEncryptor createTextEncryptor(EncryptionProperties properties) {
        // Native mode affects only SM4 and the SM3 step; SM2 always runs in Java.
        boolean nativeMode = properties.getSmImplMode() == SMImplMode.c;
        TextCryptoType type = properties.getText();
        if (type == TextCryptoType.sm4) {
            return nativeMode ? new SM4NativeTextEncryptor(properties.getSm4Key())
                    : new SM4TextEncryptor(properties.getSm4Key());
        }
        if (type == TextCryptoType.sm2 || type == TextCryptoType.sm2toplain) {
            // sm2 and sm2toplain build the same encryptor with no digest step, so decrypt returns
            // the plain text for both.
            return new SM2TextEncryptor(properties.getSm2PrivateKey(), null);
        }
        if (type == TextCryptoType.sm2tosm3) {
            return new SM2TextEncryptor(properties.getSm2PrivateKey(),
                    nativeMode ? new SM3NativeTextEncryptor() : new SM3TextEncryptor());
        }
        // Any other type, including none, gives the caller null.
        return null;
    }

    /**
     * sm2（C1C3C2，16进制密文）加解密，公钥由私钥算出；给定sm3时解密结果为原文的sm3摘要.
     */
    static class SM2TextEncryptor extends SMTextEncryptor {

        /**
         * Parameters of the named SM2 curve, looked up once and shared by all instances.
         */
        private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");

        private final ECPrivateKeyParameters privateKey;

        private final ECPublicKeyParameters publicKey;

        private final SMTextEncryptor sm3;

        SM2TextEncryptor(String hexPrivateKey, SMTextEncryptor sm3) {
            Assert.hasText(hexPrivateKey, "SM2私钥不能为空");
            ECDomainParameters domain = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(),
                    CURVE.getH());
            // The hex key is read as a positive integer d, and the public point is G times d,
            // normalized to affine coordinates. A key that is not hex throws NumberFormatException
            // here.
            BigInteger d = new BigInteger(hexPrivateKey, 16);
            this.privateKey = new ECPrivateKeyParameters(d, domain);
            this.publicKey = new ECPublicKeyParameters(domain.getG().multiply(d).normalize(), domain);
            this.sm3 = sm3;
        }

        @Override
        public String encrypt(String text) {
            try {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                // A new SecureRandom on each call makes every ciphertext different, even for the
                // same text.
                return Hex.toHexString(crypt(true, new ParametersWithRandom(publicKey, new SecureRandom()), data));
            } catch (Exception e) {
                throw new EncryptException(e, EncryptException.ENCRYPT_ERROR_CODE);
            }
        }

        @Override
        public String decrypt(String encryptedText) {
            String text;
            try {
                // Any failure here, including bad hex or a ciphertext made with a different key,
                // becomes an EncryptException with the decrypt code.
                text = new String(crypt(false, privateKey, Hex.decode(encryptedText)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new EncryptException(e, EncryptException.DECRYPT_ERROR_CODE);
            }
            // The digest step runs outside the try, so its errors are not wrapped. For sm2tosm3
            // the result is a 64-character hex digest rather than the text.
            return sm3 == null ? text : sm3.encrypt(text);
        }

        private static byte[] crypt(boolean encrypt, CipherParameters key, byte[] data) throws Exception {
            // C1C3C2 orders the output as curve point, then hash, then ciphertext; whoever
            // encrypts or decrypts on the other side must use the same order.
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(encrypt, key);
            return engine.processBlock(data, 0, data.length);
        }
    }
}
