/*
 * Seven crypto type names; the enum itself attaches no behavior to them.
 */
package com.aldenex.acloud.base.crypto;

/**
 * 参数加密类型.
 */
public enum TextCryptoType {
    none, rsa, ex_rsa, sm2, sm4, sm2tosm3, sm2toplain
}
