/*
 * One argument check that rejects a bad value with IllegalArgumentException.
 */
package com.aldenex.acloud.base.serviceproxy;

public interface ParamValidator {
  void validate(ParamInfo param, Object value) throws IllegalArgumentException;
}
