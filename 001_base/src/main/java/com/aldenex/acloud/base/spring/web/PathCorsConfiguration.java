package com.aldenex.acloud.base.spring.web;

import org.springframework.web.cors.CorsConfiguration;

/**
 * A {@link CorsConfiguration} together with the Ant-style path it is registered for
 * (acloud.spring.cors.configs.&lt;name&gt;.path, allowed-origins, allowed-methods, ...).
 */
public class PathCorsConfiguration extends CorsConfiguration {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public CorsConfiguration getCorsConfiguration() {
		return this;
	}
}
