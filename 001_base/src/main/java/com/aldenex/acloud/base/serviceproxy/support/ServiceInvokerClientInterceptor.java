/*
 * Handles every call made on a service proxy. It looks up the ServiceResourceInfo for the invoked
 * method and has the CommandExecutor build a RequestCommand from that resource and the call
 * arguments. It then returns the executor's result for the command's response type, without
 * proceeding to any target method.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import com.aldenex.acloud.base.serviceproxy.CommandExecutor;
import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ServiceInstanceInfo;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;
import com.aldenex.acloud.base.serviceproxy.ServiceResourceInfo;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 服务调用拦截器
 *
 */
public class ServiceInvokerClientInterceptor implements MethodInterceptor {

	private CommandExecutor commandExecutor;
	private ServiceInstanceInfo serviceInstance;

	public ServiceInvokerClientInterceptor(CommandExecutor commandExecutor, ServiceInstanceInfo serviceInstance) {
		this.commandExecutor = commandExecutor;
		this.serviceInstance = serviceInstance;
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		ServiceResourceInfo resourceInfo = serviceInstance.getResource(invocation.getMethod());
		// A method that has no resource, for example one without ServiceResource, fails here at
		// call time rather than when the proxy is built.
		if (resourceInfo == null) {
			throw new ServiceRemoteException("非法的服务接口调用："
					+ invocation.getMethod()
					+ "，请检查是否在接口方法上使用注解 @ServiceResource 标注。");
		}
		
		RequestCommand command = commandExecutor.createCommand(serviceInstance, resourceInfo, invocation.getArguments());
		
		return commandExecutor.execute(command, command.getResponseType());
	}


}
