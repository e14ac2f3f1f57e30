/*
 * Holds CORS settings bound from acloud.spring.cors and turns them into a URL-based CORS
 * configuration source for a filter. corsConfigurationSource registers each configured entry under
 * the path held inside that entry. When no entries are configured, it falls back to a single
 * allow-all rule from createDefaultCorsConfiguration. getDefaultCorsConfigurationSource uses the
 * same rule without reading any bound settings. The enabled flag is only stored and read here.
 */
package com.aldenex.acloud.base.spring.web;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

/**
 * Cors跨域参数配置
 * 
 */
@ConfigurationProperties(prefix = "acloud.spring.cors")
public class CorsProperties {
	/**
	 * 是否开启Cors过滤器
	 */
	private Boolean enabled;
	/**
	 * 默认允许所有跨域过滤,生效条件参见:{@link org.springframework.web.cors.CorsConfiguration}
	 */
	private Map<String, PathCorsConfiguration> configs = new HashMap<>();

	/**
	 * @return {@link #configs}
	 */
	public Map<String, PathCorsConfiguration> getConfigs() {
		return configs;
	}

	/**
	 * @param configs {@link #configs}
	 */
	public void setConfigs(Map<String, PathCorsConfiguration> configs) {
		this.configs = configs;
	}

	/**
	 * @return {@link #enabled}
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	/**
	 * @param enabled {@link #enabled}
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 获取Cors跨域过滤配置源
	 * 
	 * @return
	 */
	public CorsConfigurationSource corsConfigurationSource() {
		UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
		Map<String, PathCorsConfiguration> map = this.getConfigs();
		// The map keys are not used; the path inside each entry picks the URL pattern it is
		// registered under.
		if (!map.isEmpty()) {
			for (Map.Entry<String, PathCorsConfiguration> entry : map.entrySet()) {
				source.registerCorsConfiguration(entry.getValue().getPath(), entry.getValue().getCorsConfiguration());
			}
		} else {
			PathCorsConfiguration configuration = createDefaultCorsConfiguration();
			source.registerCorsConfiguration(configuration.getPath(), configuration.getCorsConfiguration());
		}
		return source;
	}

	/**
	 * 创建默认配置,允许所有跨域请求
	 *
	 * @return
	 */
	public static PathCorsConfiguration createDefaultCorsConfiguration() {
		PathCorsConfiguration config = new PathCorsConfiguration();
		config.setPath("/**");
		// Credentials stay off alongside the wildcard origin, headers and methods set below.
		config.setAllowCredentials(false);
		// One fixed-size list holding "*" is shared by origins, headers and methods.
		List<String> allowed = Arrays.asList("*");
		// 代表允许所有域名
		config.setAllowedOrigins(allowed);
		config.setAllowedHeaders(allowed);
		config.setAllowedMethods(allowed);
		return config;
	}

	/**
	 * 获取默认CorsConfigurationSource配置
	 *
	 * @return
	 */
	public static CorsConfigurationSource getDefaultCorsConfigurationSource() {
		// Built fresh on each call and independent of bound properties; the no-argument
		// WebCorsFilter constructor uses it.
		UrlBasedCorsConfigurationSource corsConfigurationSource = new UrlBasedCorsConfigurationSource();
		PathCorsConfiguration configuration = createDefaultCorsConfiguration();
		corsConfigurationSource.registerCorsConfiguration(configuration.getPath(),
				configuration.getCorsConfiguration());
		return corsConfigurationSource;
	}
}
