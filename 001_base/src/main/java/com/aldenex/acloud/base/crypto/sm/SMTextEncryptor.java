package com.aldenex.acloud.base.crypto.sm;

import org.springframework.security.crypto.encrypt.TextEncryptor;

/**
 * 国密加解密文本的基类.
 */
public abstract class SMTextEncryptor implements TextEncryptor {

}
