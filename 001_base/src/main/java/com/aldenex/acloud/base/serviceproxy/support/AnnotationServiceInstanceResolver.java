/*
 * Builds a ServiceInstanceInfo for a service interface. The ServiceInstance annotation supplies
 * the service id and the default protocol, and properties under acloud.service.{serviceId} can
 * override the alias and the protocol. Each public method not declared by Object is then passed to
 * an AnnotationServiceResourceResolver, and only methods that resolve to a resource are kept.
 * setEnvironment must be called before resolve.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import com.aldenex.acloud.base.serviceproxy.ServiceInstanceInfo;
import com.aldenex.acloud.base.serviceproxy.ServiceInstanceResolver;
import com.aldenex.acloud.base.serviceproxy.ServiceResourceInfo;
import com.aldenex.acloud.base.serviceproxy.ServiceResourceResolver;
import com.aldenex.acloud.base.serviceproxy.annotation.ServiceInstance;

import java.lang.reflect.Method;

import org.springframework.boot.bind.RelaxedPropertyResolver;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.util.ReflectionUtils;

/**
 * 服务实例注解处理。
 *
 */
public class AnnotationServiceInstanceResolver implements ServiceInstanceResolver, EnvironmentAware {

	/**
	 * Example: serviceId user-service gives the keys acloud.service.user-service.alias and
	 * acloud.service.user-service.protocol.
	 */
	public static final String PROPERTY_ALIAS_PREFIX = "acloud.service.";
	public static final String PROPERTY_ALIAS_SUFFIX = ".alias";
	
	public static final String PROPERTY_PROTOCOL_SUFFIX = ".protocol";
	
	/**
	 * 服务资源注解处理器。
	 */
	private ServiceResourceResolver serviceResourceResolver = new AnnotationServiceResourceResolver();
	/**
	 * 系统环境
	 */
	private Environment environment;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnvironment(final Environment environment) {
		this.environment = environment;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ServiceInstanceInfo resolve(Class<?> interfaceClass) {
		// 检查接口上的注解
		if (!interfaceClass.isInterface()) {
			throw new IllegalArgumentException("@ServiceInstance 服务注解只能添加到接口上。");
		}
		// Callers must pass an interface annotated with ServiceInstance, because the next line
		// reads the annotation's value without a check.
		ServiceInstance serviceInstance = interfaceClass.getAnnotation(ServiceInstance.class);
		
		String serviceId = serviceInstance.value();
		
		// 解析关联的配置项
		RelaxedPropertyResolver propertyResolver = new RelaxedPropertyResolver(environment, createKeyPrefix(serviceId));
		// 解析配置的服务别名（即服务的实际调用ID）
		String alias = parseAlias(propertyResolver, serviceId);
		// 解析配置的请求协议
		String protocol = parseProtocol(propertyResolver, serviceInstance.protocol());

		
		// Keeps both the declared serviceId and the alias used for calls. When no alias property
		// is configured, the two are equal.
		ServiceInstanceInfo instance = new ServiceInstanceInfo(interfaceClass, serviceId, alias, protocol);
		
		// getMethods includes public methods inherited from superinterfaces, so resources declared
		// on a parent interface are collected too.
		final Method[] methods = interfaceClass.getMethods();
		for (Method method : methods) {
			// 方法是Object里定义的方法，跳过
			if (ReflectionUtils.isObjectMethod(method)) {
				continue;
			}
			// Methods without ServiceResource return null and are skipped. A resolver error, such
			// as a duplicate parameter name, propagates and aborts resolution of the whole
			// interface.
			ServiceResourceInfo resourceInfo = serviceResourceResolver.resolve(interfaceClass, method);
			// 对于没有服务资源注解的方法，serviceResourceResolver直接返回null，instance不需要处理
			if (resourceInfo != null) {
				instance.addResource(resourceInfo);
			}
		}
		return instance;
	}

	/**
	 * 从配置项中读取服务别名，未配置时使用{@code serviceId}。
	 */
	protected String parseAlias(final RelaxedPropertyResolver propertyResolver, final String serviceId) {
		return propertyResolver.getProperty(PROPERTY_ALIAS_SUFFIX, String.class, serviceId);
	}

	/**
	 * 从配置项中读取请求协议，未配置时使用给定的{@code protocol}。
	 */
	protected String parseProtocol(final RelaxedPropertyResolver propertyResolver, final String protocol) {
		return propertyResolver.getProperty(PROPERTY_PROTOCOL_SUFFIX, String.class, protocol);
	}

	/**
	 * 基于给定的服务ID构建的属性key。"acloud.service.{serviceId}"。
	 */
	protected String createKeyPrefix(String serviceId) {
		return PROPERTY_ALIAS_PREFIX + serviceId;
	}
}
