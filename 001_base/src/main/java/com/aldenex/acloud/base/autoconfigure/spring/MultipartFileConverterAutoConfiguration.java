/*
 * Registers one MultipartFileConverter bean, and only in web applications.
 */
package com.aldenex.acloud.base.autoconfigure.spring;

import com.aldenex.acloud.base.spring.multipart.MultipartFileConverter;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MultipartFileConverter 自动配置
 *
 */
@Configuration
@ConditionalOnWebApplication
public class MultipartFileConverterAutoConfiguration {
	
	/**
	 * No properties or dependencies are needed; the converter is built with its no-argument
	 * constructor.
	 */
	@Bean
	public MultipartFileConverter multipartFileConverter() {
		return new MultipartFileConverter();
	}

}
