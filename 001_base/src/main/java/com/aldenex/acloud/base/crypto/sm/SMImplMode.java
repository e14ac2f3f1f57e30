package com.aldenex.acloud.base.crypto.sm;

/**
 * 国密加解密实现方式：<br>
 *     java-java实现<br>
 *     c-系统gmssl加密<br>.
 */
public enum SMImplMode {
    java, c
}
