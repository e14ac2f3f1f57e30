/*
 * Subtype of BaseException that adds no fields, constructors or behavior.
 */
package com.aldenex.acloud.base.crypto;

import com.aldenex.acloud.base.core.BaseException;

public class KeyFormatException extends BaseException {
}
