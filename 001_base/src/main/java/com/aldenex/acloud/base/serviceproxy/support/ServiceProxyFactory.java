/*
 * Builds client-side proxies for service interfaces. getObject asks the instance resolver for the
 * interface's ServiceInstanceInfo, pairs it with this factory's command executor in a new
 * ServiceInvokerClientInterceptor, and lets Spring's ProxyFactory create a proxy implementing the
 * interface. The resolver and executor are shared by every proxy this factory creates, while each
 * proxy gets its own interceptor. The shorter constructors default to a
 * RestTemplateCommandExecutor and an AnnotationServiceInstanceResolver.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import com.aldenex.acloud.base.serviceproxy.CommandExecutor;
import com.aldenex.acloud.base.serviceproxy.ServiceInstanceInfo;
import com.aldenex.acloud.base.serviceproxy.ServiceInstanceResolver;
import com.aldenex.acloud.base.serviceproxy.support.rest.RestTemplateCommandExecutor;

import org.springframework.aop.framework.ProxyFactory;

/**
 * 服务远程代理工厂
 */
public class ServiceProxyFactory
{
	
	public static final String DEFAULT_BEAN_NAME = "com.aldenex.acloud.base.serviceproxy.ServiceProxyFactory";
	
	private final ServiceInstanceResolver serviceInstanceResolver;
	private final CommandExecutor commandExecutor;
	
	public ServiceProxyFactory()
	{
		this(new RestTemplateCommandExecutor());
	}
	
	public ServiceProxyFactory(CommandExecutor commandExecutor)
	{
		this(commandExecutor, new AnnotationServiceInstanceResolver());
	}
	
	public ServiceProxyFactory(CommandExecutor commandExecutor, ServiceInstanceResolver serviceInstanceResolver)
	{
		this.serviceInstanceResolver = serviceInstanceResolver;
		this.commandExecutor = commandExecutor;
	}
	
	public <T> T getObject(Class<T> interfaceClass)
	{
		// Uses the interface's own class loader, so the proxy type is visible wherever the
		// interface itself is.
		return getObject(interfaceClass, interfaceClass.getClassLoader());
	}
	
	public <T> T getObject(Class<T> interfaceClass, ClassLoader classLoader)
	{
		// Resolution happens once per getObject call, so a proxy keeps the instance info it was
		// created with.
		ServiceInstanceInfo instance = this.serviceInstanceResolver.resolve(interfaceClass);
		ServiceInvokerClientInterceptor interceptor = new ServiceInvokerClientInterceptor(commandExecutor, instance);
		return (T) new ProxyFactory(interfaceClass, interceptor).getProxy(classLoader);
	}
}
