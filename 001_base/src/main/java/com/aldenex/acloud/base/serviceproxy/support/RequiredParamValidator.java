/*
 * Rejects a missing value for a parameter marked required. A null value, or one equal to the empty
 * string, throws IllegalArgumentException naming the parameter; optional parameters pass without a
 * check.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import com.aldenex.acloud.base.serviceproxy.ParamInfo;
import com.aldenex.acloud.base.serviceproxy.ParamValidator;

/**
 * 必须参数验证器，可以验证方法参数是否可以为空。
 *
 */
public class RequiredParamValidator implements ParamValidator {

	@Override
	public void validate(ParamInfo param, Object value) throws IllegalArgumentException {
		if (param.isRequired() && (value == null || "".equals(value))) {
			throw new IllegalArgumentException("参数 [" + param.getName() + "]，不能为空。");
		}
	}
}
