package com.aldenex.acloud.base.crypto.rsa;

import org.springframework.security.rsa.crypto.RsaSecretEncryptor;

/**
 * 参数加密类型 ex_rsa 的加密器：启动时生成一对新的RSA密钥，公钥由 {@link #getPublicKey()} 给出.
 */
public class ExtendRsaSecretEncryptor extends RsaSecretEncryptor {

    public ExtendRsaSecretEncryptor() {
        super();
    }
}
