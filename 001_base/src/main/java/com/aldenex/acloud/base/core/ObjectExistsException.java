/*
 * BaseException with the OBJECT_EXISTS code. The String constructor keeps that code but replaces
 * the message, and the no-argument constructor uses the constant unchanged.
 */
package com.aldenex.acloud.base.core;

public class ObjectExistsException extends BaseException {
	private static final long serialVersionUID = 1L;

	public ObjectExistsException() {
		this(ErrorCode.OBJECT_EXISTS);
	}
	
	public ObjectExistsException(String message) {
		super(new ErrorCode(ErrorCode.OBJECT_EXISTS.getCode(), message));
	}

	public ObjectExistsException(ErrorCode errorCode) {
		super(errorCode);
	}
}
