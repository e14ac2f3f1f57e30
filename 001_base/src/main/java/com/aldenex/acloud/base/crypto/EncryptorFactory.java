package com.aldenex.acloud.base.crypto;

/**
 * 根据密钥创建 {@link org.springframework.security.crypto.encrypt.TextEncryptor}：PEM格式的RSA私钥得到RSA加密器，
 * 其他文本作为对称密钥。由 spring-cloud-context 的同名工厂完成.
 */
public class EncryptorFactory extends org.springframework.cloud.context.encrypt.EncryptorFactory {
}
