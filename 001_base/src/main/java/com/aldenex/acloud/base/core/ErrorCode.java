/*
 * Immutable pair of an error code and its default message. The shared constants are passed to
 * BaseException, which copies both values into the exception.
 */
package com.aldenex.acloud.base.core;

/**
 * 错误编码与其默认提示信息。
 */
public class ErrorCode {
    /**
     * Each constant's code string equals its field name, so a code read back from an exception can
     * be compared with these names.
     */
    public static final ErrorCode ILLEGAL_ARGUMENT = new ErrorCode("ILLEGAL_ARGUMENT", "非法参数。");
    public static final ErrorCode OBJECT_EXISTS = new ErrorCode("OBJECT_EXISTS", "对象已存在。");
    public static final ErrorCode SYSTEM_ERROR = new ErrorCode("SYSTEM_ERROR", "系统错误。");
    public static final ErrorCode DATA_ACCESS_ERROR = new ErrorCode("DATA_ACCESS_ERROR", "数据访问错误。");

    private final String code;
    private final String message;

    public ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
