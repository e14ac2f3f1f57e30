package com.aldenex.acloud.base.serviceproxy.config;

/**
 * 提供服务配置源，这个配置可以用来创建BeanDefinition。
 */
public interface ServiceConfiguration {

	/**
	 * 返回服务接口将被扫描的包的列表。
	 */
	Iterable<String> getBasePackages();

	/**
	 * 返回要创建代理的服务接口完成路径名称。
	 */
	String getServiceInterface();

	/**
	 * 返回配置的来源。
	 */
	Object getSource();
}
