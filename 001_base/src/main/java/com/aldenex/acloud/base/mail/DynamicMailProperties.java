/*
 * Binds a dynamicConfig flag under the spring.mail prefix, false unless configured; the class
 * holds only this flag and its accessors.
 */
package com.aldenex.acloud.base.mail;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "spring.mail")
public class DynamicMailProperties {

	private boolean dynamicConfig = false;

	public boolean isDynamicConfig() {
		return dynamicConfig;
	}

	public void setDynamicConfig(boolean dynamicConfig) {
		this.dynamicConfig = dynamicConfig;
	}

}
