package com.aldenex.acloud.isc.annotation;

import com.aldenex.acloud.isc.SessionManagerConfiguration;
import com.aldenex.acloud.isc.SsoClientConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 开启SSO登录功能。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import({SsoClientConfiguration.class, SessionManagerConfiguration.class})
public @interface EnabledIscSSOClient {
	
}
