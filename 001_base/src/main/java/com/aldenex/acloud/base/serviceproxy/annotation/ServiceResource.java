package com.aldenex.acloud.base.serviceproxy.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.http.HttpMethod;

/**
 * 服务资源注解，表示该接口方法将指向一个远程服务的资源接口。
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ServiceResource {
	/**
	 * 指定资源路径。 
	 */
	String value();
	
	/**
	 * HTTP Method，默认值为GET。
	 */
	HttpMethod httpMethod() default HttpMethod.GET;
	
	/**
	 * 返回值类型。
	 */
	Class<?> responseType() default Object.class;
}
