package com.aldenex.acloud.base.serviceproxy.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标识远程服务接口。
 *
 */
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ServiceInstance {	
	/**
	 * 指定远程服务Id，如果配置文件中没有指定服务的别名，那么服务Id即实际调用的服务ID。
	 * <p>
	 * 例如@ServiceInstance("acs-address-service")
	 * public interface ServiceA { ... }
	 */
	String value();
	
	/**
	 * 服务暴露的默认协议，可被配置项覆盖。
	 */
	String protocol() default "http";
}
