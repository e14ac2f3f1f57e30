package com.aldenex.acloud.isc.annotation;

import com.aldenex.acloud.isc.access.IscSecurityConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 使用Isc安全中心的授权动作。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import({IscSecurityConfiguration.class})
public @interface EnabledIscSecurity {

	
}
