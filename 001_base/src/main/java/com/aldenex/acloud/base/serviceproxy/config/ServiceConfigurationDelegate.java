/*
 * Drives registration of service proxies. getServiceConfigurations asks the configuration source
 * for candidate bean definitions through the resource loader and wraps each one in a
 * DefaultServiceConfiguration. registerRepositoriesIn then builds a factory-bean definition for
 * each configuration, names it with ServiceBeanNameGenerator and registers it in the given
 * registry. The returned list records what was registered.
 */
package com.aldenex.acloud.base.serviceproxy.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.parsing.BeanComponentDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.core.io.ResourceLoader;

/**
 * 模块配置注册代理，它会使用{@link ServiceConfigurationSource}来寻找候选模块，
 * 并且最终使用{@link ServiceBeanDefinitionBuilder}注册给定的{@link BeanDefinitionRegistry}。
 *
 */
public class ServiceConfigurationDelegate {

	private final ServiceConfigurationSource configurationSource;
	private final ResourceLoader resourceLoader;
	/**
	 * Created in the constructor rather than injected, so every registration through this delegate
	 * uses ServiceBeanNameGenerator naming.
	 */
	private final BeanNameGenerator beanNameGenerator;

	/**
	 * 使用指定的{@link ServiceConfigurationSource}和{@link ResourceLoader}创建一个{@link ServiceConfigurationDelegate}实例。
	 */
	public ServiceConfigurationDelegate(ServiceConfigurationSource configurationSource, ResourceLoader resourceLoader) {
		this.configurationSource = configurationSource;
		this.resourceLoader = resourceLoader;
		this.beanNameGenerator = new ServiceBeanNameGenerator();
	}

	/**
	 * 使用对于给定的配置源来源给定的注册表实例注册服务实例。
	 */
	public List<BeanComponentDefinition> registerRepositoriesIn(BeanDefinitionRegistry registry) {
		List<BeanComponentDefinition> definitions = new ArrayList<BeanComponentDefinition>();
		ServiceBeanDefinitionBuilder builder = new ServiceBeanDefinitionBuilder();

		for (ServiceConfiguration configuration : getServiceConfigurations()) {

			BeanDefinitionBuilder definitionBuilder = builder.build(configuration);

			AbstractBeanDefinition beanDefinition = definitionBuilder.getBeanDefinition();

			String beanName = beanNameGenerator.generateBeanName(beanDefinition, registry);
			registry.registerBeanDefinition(beanName, beanDefinition);

			// Pairs each definition with its chosen name so the caller sees what was registered.
			// When there are no candidates, the list is empty.
			definitions.add(new BeanComponentDefinition(beanDefinition, beanName));
		}

		return definitions;
	}

	/**
	 * 返回一个用来创建bean定义配置<br>模块 配置源。
	 */
	protected Set<ServiceConfiguration> getServiceConfigurations() {

		// DefaultServiceConfiguration does not override equals, so each candidate gets its own
		// entry. Registration order follows the HashSet's iteration order, not the scan order.
		Set<ServiceConfiguration> result = new HashSet<ServiceConfiguration>();

		for (BeanDefinition candidate : configurationSource.getCandidates(resourceLoader)) {

			DefaultServiceConfiguration configuration = new DefaultServiceConfiguration(configurationSource,
					candidate);
			result.add(configuration);
		}

		return result;
	}

}
