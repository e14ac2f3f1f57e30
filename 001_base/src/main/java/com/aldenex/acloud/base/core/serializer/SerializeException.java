/*
 * Unchecked BaseException that wraps the cause of a failed serialization or parse; its code stays
 * null.
 */
package com.aldenex.acloud.base.core.serializer;

import com.aldenex.acloud.base.core.BaseException;

/**
 * 序列化或反序列化失败。
 */
public class SerializeException extends BaseException {
    private static final long serialVersionUID = 1L;

    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
