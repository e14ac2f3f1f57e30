/*
 * BaseException that takes its message from the cause and its code from one of the two constants
 * below.
 */
package com.aldenex.acloud.base.crypto;

import com.aldenex.acloud.base.core.BaseException;

/**
 * 加解密失败.
 */
public class EncryptException extends BaseException {

    private static final long serialVersionUID = 1L;

    /** 加密失败的错误码. */
    public static final String ENCRYPT_ERROR_CODE = "ENCRYPT_ERROR";

    /** 解密失败的错误码. */
    public static final String DECRYPT_ERROR_CODE = "DECRYPT_ERROR";

    /**
     * cause must not be null, because its message is read before anything else.
     */
    public EncryptException(Throwable cause, String code) {
        super(cause.getMessage(), cause);
        setCode(code);
    }
}
