/*
 * Turns one interface method into a ServiceResourceInfo. The ServiceResource annotation gives the
 * path and the HTTP method, and each parameter becomes a ParamInfo built from its Param annotation
 * and its position. Duplicate names are then rejected, and a method-level ServiceIdAlias is
 * attached last. Methods without ServiceResource yield null.
 */
package com.aldenex.acloud.base.serviceproxy.support;

import com.aldenex.acloud.base.serviceproxy.ParamInfo;
import com.aldenex.acloud.base.serviceproxy.ServiceResourceInfo;
import com.aldenex.acloud.base.serviceproxy.ServiceResourceResolver;
import com.aldenex.acloud.base.serviceproxy.annotation.Param;
import com.aldenex.acloud.base.serviceproxy.annotation.ServiceIdAlias;
import com.aldenex.acloud.base.serviceproxy.annotation.ServiceResource;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link ServiceResourceResolver}接口的缺省实现。
 * 通过注解来获取处理方法上的服务资源属性。
 *
 */
public class AnnotationServiceResourceResolver implements ServiceResourceResolver {

	/**
	 * 检查给定的接口方法，和它的注解。
	 * 如果方法上没有{@link ServiceResource}注解，返回null。
	 */
	@Override
	public ServiceResourceInfo resolve(Class<?> interfaceClass, Method method) throws IllegalArgumentException {
		ServiceResource serviceResource = method.getAnnotation(ServiceResource.class);
		if (serviceResource == null) {
			return null;
		}
		
		ServiceResourceInfo resource = new ServiceResourceInfo(
				serviceResource.value(),
				serviceResource.httpMethod(),
				method);
		
		final Parameter[] parameters = method.getParameters();

		// Records each parameter's position in the call's argument array, so a ParamInfo can later
		// find its value. The first parameter is 0.
		int index = 0;
		for (Parameter parameter : parameters) {
			// Every parameter of a resource method is expected to carry Param. Its name, target
			// and required flag are read from it without a null check.
			Param param = parameter.getAnnotation(Param.class);
			
			// 参数名称
			String paramName = getParamName(parameter, param);
		
			ParamInfo paramInfo = new ParamInfo(paramName, param.target(), index, parameter, param.required());
			resource.addParam(paramInfo);
			
			index++;
		}
		
		// 完整性校验
		validateServiceInstance(resource);
		
		// 获取方法上配置的服务Id别名
		ServiceIdAlias serviceIdAlias = method.getAnnotation(ServiceIdAlias.class);
		if (serviceIdAlias != null) {
			resource.setServiceIdAlias(serviceIdAlias.value());
		}
		
		return resource;
	}
	
	/**
	 * The default uses only the annotation value and ignores the reflective Parameter. Subclasses
	 * may override this to derive the name in another way.
	 */
	protected String getParamName(Parameter parameter, Param param) {
		
		return param.value();
	}
	
	/**
	 * 对服务资源接口进行校验。目前只是做名称是否重复。
	 */
	protected void validateServiceInstance(ServiceResourceInfo resource) throws IllegalArgumentException {
		List<ParamInfo> list = resource.getParams();
		if (list == null || list.isEmpty()) {
			return;
		}
		
		Set<String> names = new HashSet<String>();
		for (ParamInfo info : list) {
			// Example: two parameters both annotated Param("id") give the names id and id. The
			// second one hits this check, so the method fails to resolve.
			if (names.contains(info.getName())) {
				throw new IllegalArgumentException("参数名称：" + info.getName()  + "， 重复定义。");
			}
			names.add(info.getName());
		}
	}
}
