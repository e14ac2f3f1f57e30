/*
 * Runs a list of ParamValidators in insertion order on one parameter value. A new instance starts
 * with a RequiredParamValidator, and more validators can be appended.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import com.aldenex.acloud.base.serviceproxy.ParamInfo;
import com.aldenex.acloud.base.serviceproxy.ParamValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合参数验证器。
 *
 *
 */
public class CompositeParamValidator implements ParamValidator {
	
	private List<ParamValidator> paramValidators = new ArrayList<ParamValidator>();

	public CompositeParamValidator() {	
		paramValidators.add(new RequiredParamValidator());
	}
	
	@Override
	public void validate(ParamInfo param, Object value) throws IllegalArgumentException {
		// The first exception propagates at once, so later validators do not run for that value.
		for (ParamValidator paramValidator : paramValidators) {
			paramValidator.validate(param, value);
		}
	}
	
	public List<ParamValidator> getParamValidators() {
		return paramValidators;
	}

	/**
	 * Replacing the list drops the default RequiredParamValidator unless the new list contains
	 * one. addParamValidator then appends to the list passed in here.
	 */
	public void setParamValidators(List<ParamValidator> paramValidators) {
		this.paramValidators = paramValidators;
	}
	
	/**
	 * 添加自定义参数验证器。
	 */
	public void addParamValidator(ParamValidator paramValidator) {
		this.paramValidators.add(paramValidator);
	}

}
