package com.aldenex.acloud.base.serviceproxy;

import java.lang.reflect.Method;

/**
 * Produces one resource per interface method. Invalid configuration throws
 * IllegalArgumentException.
 */
public interface ServiceResourceResolver {
  /**
   * 根据<code>method</code>，解析属性到<code>ServiceResourceInfo</code>
   * @param clazz 服务接口
   * @param method 服务执行的Java方法
   * @return 服务方法的请求资源信息
   * @throws IllegalArgumentException 当出现非法的属性配置时抛出解析异常
   */
  ServiceResourceInfo resolve(Class<?> clazz, Method method) throws IllegalArgumentException;
}
