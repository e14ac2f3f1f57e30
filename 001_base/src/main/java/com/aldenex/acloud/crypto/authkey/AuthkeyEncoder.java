package com.aldenex.acloud.crypto.authkey;

/**
 * 认证密钥（口令）编码器：编码原始密钥，并校验原始密钥与已编码的密钥是否匹配.
 */
public interface AuthkeyEncoder {

    /**
     * 编码原始密钥.
     *
     * @param rawAuthkey 原始密钥
     * @return 编码后的密钥
     */
    String encode(CharSequence rawAuthkey);

    /**
     * 校验原始密钥编码后是否与已编码的密钥一致.
     *
     * @param rawAuthkey 原始密钥
     * @param encodedAuthkey 已编码的密钥
     * @return 一致时为true
     */
    boolean matches(CharSequence rawAuthkey, String encodedAuthkey);
}
