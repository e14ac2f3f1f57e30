/*
 * Holds one service interface together with its service ID, URL protocol and alias, plus the
 * resource descriptions of its methods, looked up by Method.
 */
package com.aldenex.acloud.base.serviceproxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存服务<code>ServiceInstance</code>的信息
 */
public class ServiceInstanceInfo {
  /**
   * 服务接口
   */
  private final Class<?> interfaceClass;

  /**
   * 接口的serviceId
   */
  private final String serviceId;

  /**
   * 服务ID的别名，用于合成请求URL
   */
  private final String alias;

  /**
   * 服务请求的HTTP协议
   */
  private final String protocol;
  
  /**
   * 保存服务下的所有资源
   */
  private Map<Method, ServiceResourceInfo> resources = new HashMap<>();

  /**
   * The resource map starts empty and is filled through addResource.
   */
  public ServiceInstanceInfo(Class<?> interfaceClass, String serviceId, String alias, 
      String protocol) {
    this.interfaceClass = interfaceClass;
    this.serviceId = serviceId;
    this.protocol = protocol;
    this.alias = alias;
  }

  public Class<?> getInterfaceClass() {
    return interfaceClass;
  }

  public String getServiceId() {
    return this.serviceId;
  }

  public String getProtocol() {
    return protocol;
  }

  public String getAlias() {
    return alias;
  }

  public void addResource(ServiceResourceInfo resource) {
    // A second resource for the same Method replaces the first.
    resources.put(resource.getMethod(), resource);
  }

  /**
   * Returns null for a method with no registered resource.
   */
  public ServiceResourceInfo getResource(Method method) {
    return resources.get(method);
  }
}
