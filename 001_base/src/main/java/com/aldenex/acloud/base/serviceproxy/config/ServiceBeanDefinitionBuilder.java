/*
 * Turns one ServiceConfiguration into a root bean definition for ServiceInvokerProxyFactoryBean.
 * Each scanned interface is therefore exposed through that factory bean rather than registered as
 * a class of its own.
 */
package com.aldenex.acloud.base.serviceproxy.config;

import com.aldenex.acloud.base.serviceproxy.support.ServiceInvokerProxyFactoryBean;
import com.aldenex.acloud.base.serviceproxy.support.ServiceProxyFactory;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;

/**
 * 使用配置来定义一个给定服务的bean定义。生成bean定义的配置
 * （只有接口名称）结合工厂bean来创建代理。
 * <p>
 * 在实现过程中为了减少对底层bean代码的依赖从而使其对增强和扩展持开放
 * 态度，剥离了{@link ServiceConfiguration}(仅仅通过这个接口来对接需要它
 * 的内部组件)
 *
 */
public class ServiceBeanDefinitionBuilder {

	/**
	 * 构建模块服务接口的BeanDefinition，并返回BeanDefinitionBuilder。
	 */
	public BeanDefinitionBuilder build(ServiceConfiguration configuration) {
		String factoryBeanName = ServiceInvokerProxyFactoryBean.class.getName();
		BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(factoryBeanName);

		// The interface name string is the only constructor argument. Spring converts it to the
		// Class that the factory bean constructor expects.
		builder.addConstructorArgValue(configuration.getServiceInterface());
		// Wires the shared proxy factory by bean name. Without this reference the factory bean's
		// afterPropertiesSet throws.
		builder.addPropertyReference("serviceProxyFactory", ServiceProxyFactory.DEFAULT_BEAN_NAME);
		builder.getRawBeanDefinition().setSource(configuration.getSource());

		return builder;
	}
}
