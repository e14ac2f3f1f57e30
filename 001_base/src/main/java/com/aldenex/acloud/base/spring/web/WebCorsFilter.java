package com.aldenex.acloud.base.spring.web;

import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;

/**
 * 提供一个开箱即用的跨域过滤器(默认允许所有域名,所有请求方式)
 * 
 */
public class WebCorsFilter extends CorsFilter {

	/**
	 * 默认创建允许所有跨域,配置请参见{@link CorsProperties#getDefaultCorsConfigurationSource()}
	 */
	public WebCorsFilter() {
		super(CorsProperties.getDefaultCorsConfigurationSource());
	}

	/**
	 * @param configSource {@link CorsConfigurationSource}
	 */
	public WebCorsFilter(CorsConfigurationSource configSource) {
		super(configSource);
	}

}
