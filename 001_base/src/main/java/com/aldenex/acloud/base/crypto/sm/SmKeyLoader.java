package com.aldenex.acloud.base.crypto.sm;

/**
 * 密钥加载.
 */
public interface SmKeyLoader {

    /**
     * 获取sm2私钥.
     *
     * @param keyId 密钥对id
     * @return 私钥
     */
    public String getSm2PrivateKey(String keyId);

    /**
     * 获取sm4密钥.
     *
     * @param keyId 密钥id
     * @return sm4密钥
     */
    public String getSm4Key(String keyId);
}
