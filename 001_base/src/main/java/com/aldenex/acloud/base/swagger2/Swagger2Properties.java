/*
 * Holds the swagger2.* settings bound by Spring Boot. The switch is on by default and the package
 * defaults to com.aldenex; every text field stays null unless it is configured.
 */
package com.aldenex.acloud.base.swagger2;

import com.aldenex.acloud.base.core.CustomizedVariables;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * swagger2 API文档配置（swagger2.*）.
 */
@ConfigurationProperties(prefix = "swagger2")
public class Swagger2Properties {

	/**
	 * Defaults to true, so it stays on unless swagger2.enabled=false is set.
	 */
	private boolean enabled = true;

	/** 生成文档的控制器所在的包. */
	private String basePackage = "com.aldenex";

	private String title;

	private String description;

	private String termsOfServiceUrl;

	private String contact;

	/**
	 * The property key follows this field's spelling: swagger2.verison.
	 */
	private String verison;

	/** 每个接口都带的参数. */
	private List<CustomizedVariables> customizedVariables = new ArrayList<>();

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getBasePackage() {
		return basePackage;
	}

	public void setBasePackage(String basePackage) {
		this.basePackage = basePackage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTermsOfServiceUrl() {
		return termsOfServiceUrl;
	}

	public void setTermsOfServiceUrl(String termsOfServiceUrl) {
		this.termsOfServiceUrl = termsOfServiceUrl;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getVerison() {
		return verison;
	}

	public void setVerison(String verison) {
		this.verison = verison;
	}

	/**
	 * Returns the live list rather than a copy, so items a caller adds become part of the bound
	 * configuration.
	 */
	public List<CustomizedVariables> getCustomizedVariables() {
		return customizedVariables;
	}

	/**
	 * A null passed here replaces the empty default list, and getCustomizedVariables then returns
	 * null.
	 */
	public void setCustomizedVariables(List<CustomizedVariables> customizedVariables) {
		this.customizedVariables = customizedVariables;
	}
}
