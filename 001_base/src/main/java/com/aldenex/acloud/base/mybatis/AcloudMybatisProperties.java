/*
 * Configuration bound under acloud.mybatis that switches default mapper XML scanning on or off and
 * resolves the matching resources. resolveMapperLocations uses the given loader directly when it
 * can resolve patterns, otherwise wraps it in a pattern resolver. failFast is only stored and
 * exposed here; nothing in this class reads it.
 */
package com.aldenex.acloud.base.mybatis;

import java.io.IOException;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * mybatis配置属性
 * 
 */
@ConfigurationProperties(prefix = "acloud.mybatis")
public class AcloudMybatisProperties {

	/**
	 * 标准的xml/mybatis配置文件匹配模式
	 */
	public static final String DEFAULT_MAPPER_PATTERN = "classpath*:/mapper/**.xml";

	/**
	 * 是否启用默认mapper扫描规则
	 */
	private boolean defaultMapperEnabled = true;

	/**
	 * 启动时是否必须能够找到mapper的xml定义
	 */
	private boolean failFast = false;

	public boolean isDefaultMapperEnabled() {
		return defaultMapperEnabled;
	}

	public void setDefaultMapperEnabled(boolean defaultMapperEnabled) {
		this.defaultMapperEnabled = defaultMapperEnabled;
	}

	public boolean isFailFast() {
		return failFast;
	}

	public void setFailFast(boolean failFast) {
		this.failFast = failFast;
	}

	public Resource[] resolveMapperLocations(ResourceLoader resourceLoader) {
		if (!defaultMapperEnabled) {
			// Disabled scanning yields null, not an empty array.
			return null;
		}
		// An IOException while scanning leaves this null, so callers get null both when scanning
		// is disabled and when the lookup fails.
		Resource[] mappers = null;
		try {
			if (resourceLoader instanceof ResourcePatternResolver) {
				mappers = ((ResourcePatternResolver) resourceLoader).getResources(DEFAULT_MAPPER_PATTERN);
			} else {
				mappers = new PathMatchingResourcePatternResolver(resourceLoader)
						.getResources(DEFAULT_MAPPER_PATTERN);
			}
		} catch (IOException e) {
			// ignore
		}
		return mappers;
	}

}
