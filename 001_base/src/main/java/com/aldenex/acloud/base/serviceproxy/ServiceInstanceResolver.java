package com.aldenex.acloud.base.serviceproxy;

/**
 * Turns a service interface into instance metadata used to build request URLs.
 */
public interface ServiceInstanceResolver {
  /**
   * 解析<code>clazz</code>的服务配置到<code>ServiceInstanceInfo</code>
   * 
   * @param clazz Class<?>
   * @return 服务的实例信息
   * @throws IllegalArgumentException 当配置不合法时抛出解析异常
   */
  ServiceInstanceInfo resolve(Class<?> clazz) throws IllegalArgumentException;
}
