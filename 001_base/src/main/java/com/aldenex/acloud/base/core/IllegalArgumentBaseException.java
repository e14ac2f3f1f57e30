/*
 * BaseException with the ILLEGAL_ARGUMENT code. The String constructor keeps that code but
 * replaces the message, and the no-argument constructor uses the constant as it is.
 */
package com.aldenex.acloud.base.core;

public class IllegalArgumentBaseException extends BaseException {
	private static final long serialVersionUID = 1L;

	public IllegalArgumentBaseException() {
		this(ErrorCode.ILLEGAL_ARGUMENT);
	}
	
	public IllegalArgumentBaseException(String message) {
		super(new ErrorCode(ErrorCode.ILLEGAL_ARGUMENT.getCode(), message));
	}

	public IllegalArgumentBaseException(ErrorCode errorCode) {
		super(errorCode);
	}
}
