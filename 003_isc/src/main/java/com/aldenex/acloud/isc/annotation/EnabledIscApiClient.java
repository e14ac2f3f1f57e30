/*
 * Putting this annotation on a Spring configuration class imports IscApiConfiguration into the
 * context.
 */
package com.aldenex.acloud.isc.annotation;

import com.aldenex.acloud.isc.IscApiConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import({IscApiConfiguration.class})
public @interface EnabledIscApiClient {
}
