/*
 * Installs a CORS servlet filter in a web application only when acloud.spring.cors.enabled is
 * true; if the property is absent, nothing is registered. The filter takes its CORS configuration
 * source from the bound CorsProperties.
 */
package com.aldenex.acloud.base.autoconfigure.spring;

import com.aldenex.acloud.base.spring.web.CorsProperties;
import com.aldenex.acloud.base.spring.web.WebCorsFilter;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

/**
 * Cors自动配置类
 *
 */
@Configuration
@ConditionalOnWebApplication
@ConditionalOnProperty(prefix = "acloud.spring.cors", name = "enabled", matchIfMissing = false)
@EnableConfigurationProperties(CorsProperties.class)
public class WebCorsAutoConfiguration {

	@Autowired
	private CorsProperties corsProperties;
	
	@Bean
	public FilterRegistrationBean corsFilter() {
		FilterRegistrationBean bean = new FilterRegistrationBean();
		bean.setName("corsFilter");
		// The configuration source is obtained once, when this bean is created, and is handed to
		// the filter.
		bean.setFilter(new WebCorsFilter(corsProperties.corsConfigurationSource()));
		// Mapped to every request path and given the highest precedence, so it sits ahead of other
		// ordered filters.
		bean.setUrlPatterns(Arrays.asList("/*"));
		bean.setOrder(Ordered.HIGHEST_PRECEDENCE);
		return bean;
	}
}
