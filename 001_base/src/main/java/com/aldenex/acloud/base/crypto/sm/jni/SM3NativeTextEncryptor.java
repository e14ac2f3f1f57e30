package com.aldenex.acloud.base.crypto.sm.jni;

import com.aldenex.acloud.base.crypto.sm.SM3TextEncryptor;

/**
 * 本地实现方式（c）下的sm3摘要：本地库只提供sm4（见 com.aldenex.smcrypto.jni），sm3摘要与java实现相同.
 */
public class SM3NativeTextEncryptor extends SM3TextEncryptor {

}
