package com.aldenex.acloud.base.serviceproxy.config;

import java.util.Collection;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.core.io.ResourceLoader;

/**
 * 用来提供一个钩子以处理bean定义，并把模块扫描配置引入一个特定的配置源。
 *
 */
public interface ServiceConfigurationSource {

	/**
	 * 返回配置项的来源。
	 */
	Object getSource();

	/**
	 * 返回将被扫描的base packages的列表。
	 */
	Iterable<String> getBasePackages();

	/**
	 * 返回在给定的类路径上扫描模块服务对象的候选者。
	 */
	Collection<BeanDefinition> getCandidates(ResourceLoader loader);
}
