/*
 * Spring factory bean that exposes one service interface as a singleton proxy. The interface comes
 * from the constructor and the proxy factory from a property. afterPropertiesSet creates the proxy
 * once, using the bean class loader. getObject returns that cached proxy, so it is null before
 * initialization.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.ClassUtils;

/**
 * 服务调用的代理工厂Bean
 *
 */
public class ServiceInvokerProxyFactoryBean<T> implements FactoryBean<T>, BeanClassLoaderAware, InitializingBean {
	private ServiceProxyFactory serviceProxyFactory;
	
	private Class<T> interfaceClass;
	/**
	 * Used only until Spring calls setBeanClassLoader, which happens before afterPropertiesSet.
	 */
	private ClassLoader beanClassLoader = ClassUtils.getDefaultClassLoader();

	private T serviceProxy;
	
	public ServiceInvokerProxyFactoryBean(Class<T> interfaceClass) {	
		this.interfaceClass = interfaceClass;
	}

	@Override
	public void setBeanClassLoader(ClassLoader classLoader) {
		this.beanClassLoader = classLoader;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		if (this.interfaceClass == null) {
			throw new IllegalArgumentException("Property 'serviceInterface' is required");
		}
		if (serviceProxyFactory == null) {
			throw new IllegalArgumentException("Property 'serviceProxyFactory' is required");
		}
		
		this.serviceProxy = serviceProxyFactory.getObject(interfaceClass, this.beanClassLoader);
	}

	@Override
	public T getObject() throws Exception {
		return serviceProxy;
	}

	@Override
	public Class<?> getObjectType() {
		// Available before initialization, so Spring can match this bean by interface type without
		// creating the proxy.
		return interfaceClass;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}


	public void setServiceProxyFactory(ServiceProxyFactory serviceProxyFactory) {
		this.serviceProxyFactory = serviceProxyFactory;
	}
	
}
