/*
 * Binds acloud.thymeleaf.static-variables into a map from name to value. The map starts empty
 * rather than null, so callers can iterate it even when nothing is configured.
 */
package com.aldenex.acloud.base.autoconfigure.thymeleaf;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Thymeleaf settings (acloud.thymeleaf.*): static variables every template sees.
 */
@ConfigurationProperties(prefix = "acloud.thymeleaf")
public class AcloudThymeleafProperties {

	private Map<String, Object> staticVariables = new HashMap<>();

	public Map<String, Object> getStaticVariables() {
		return staticVariables;
	}

	public void setStaticVariables(Map<String, Object> staticVariables) {
		this.staticVariables = staticVariables;
	}
}
