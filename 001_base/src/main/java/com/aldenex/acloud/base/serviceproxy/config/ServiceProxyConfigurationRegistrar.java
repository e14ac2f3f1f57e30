/*
 * Spring imports this registrar through EnableServiceProxy and calls setResourceLoader and
 * setEnvironment before registerBeanDefinitions. registerBeanDefinitions builds an
 * AnnotationServiceConfigurationSource from the importing class's annotation metadata and the
 * environment. It then hands that source to a ServiceConfigurationDelegate, which scans for
 * service interfaces and registers one proxy definition per interface.
 */
package com.aldenex.acloud.base.serviceproxy.config;

import java.lang.annotation.Annotation;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.type.AnnotationMetadata;

/**
 * 通过注解激活服务代理所要使用的默认配置：根据{@link EnableServiceProxy}构建
 * {@link ServiceConfigurationSource}，并注册服务接口的代理bean定义。
 *
 */
@Configuration
public class ServiceProxyConfigurationRegistrar implements ImportBeanDefinitionRegistrar, ResourceLoaderAware,
		EnvironmentAware {

	private ResourceLoader resourceLoader;
	private Environment environment;

	/**
	 * 根据注解元数据向给定的注册表注册bean定义。
	 */
	public void registerBeanDefinitions(AnnotationMetadata annotationMetadata, BeanDefinitionRegistry registry) {
		// Returns without registering anything when the importing class has no attributes for the
		// activating annotation.
		if (annotationMetadata.getAnnotationAttributes(getAnnotation().getName()) == null) {
			return;
		}
		
		AnnotationServiceConfigurationSource configurationSource = new AnnotationServiceConfigurationSource(
				annotationMetadata, getAnnotation(), environment); 
		ServiceConfigurationDelegate delegate = new ServiceConfigurationDelegate(configurationSource, resourceLoader);
		// The list of component definitions returned here is not used. Registration into the
		// registry is the only effect.
		delegate.registerRepositoriesIn(registry);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	/**
	 * 返回用于激活配置的{@link EnableServiceProxy}注解类。
	 */
	protected Class<? extends Annotation> getAnnotation() {
		// Subclasses can override this to activate registration from another annotation. Both the
		// presence check and the configuration source read that annotation's attributes.
		return EnableServiceProxy.class;
	}
}
