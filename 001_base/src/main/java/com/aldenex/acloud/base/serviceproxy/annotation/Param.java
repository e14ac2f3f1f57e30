package com.aldenex.acloud.base.serviceproxy.annotation;

import com.aldenex.acloud.base.serviceproxy.ParamTarget;
import com.aldenex.acloud.base.serviceproxy.ParamValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 	Param参数注解，定义参数名称与请求目标。	
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Param {
	/**
	 * 定义参数名称。
	 */
	String value();
	
	/**
	 * 参数是否必须，默认为false。
	 */
	boolean required() default false;
	
	/**
	 * 请求目标，参见{@link ParamTarget}。
	 */
	ParamTarget target() default ParamTarget.QUERY;
	
	/**
	 * 参数验证器类型。
	 */
	Class<? extends ParamValidator>[] paramValidatorClass() default {};
}
