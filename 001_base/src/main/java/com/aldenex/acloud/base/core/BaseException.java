/*
 * Unchecked business exception that carries an optional string code. The code stays null unless it
 * is set through the (message, code) constructor, the ErrorCode constructor or setCode.
 */
package com.aldenex.acloud.base.core;

/**
 * acloud的业务异常基类，携带一个错误编码。
 */
public class BaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private String code;

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(String message, String code) {
        super(message);
        this.code = code;
    }

    /**
     * Copies both values from the ErrorCode; for example, ErrorCode.SYSTEM_ERROR gives the code
     * "SYSTEM_ERROR" and its default message. A null errorCode throws NullPointerException.
     */
    public BaseException(ErrorCode errorCode) {
        this(errorCode.getMessage(), errorCode.getCode());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
