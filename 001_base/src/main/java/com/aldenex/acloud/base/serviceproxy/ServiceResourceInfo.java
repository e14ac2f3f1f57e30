/*
 * Describes one service method's request: its path, HTTP method, parameters and response types,
 * which come from the Method's return type. It can also name a parameter whose argument value
 * becomes the service ID for that call.
 */
package com.aldenex.acloud.base.serviceproxy;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;

public class ServiceResourceInfo {
  /**
   * 资源路径，用于合成请求URL
   */
  private String value;

  /**
   * HTTP请求类型
   */
  private HttpMethod httpMethod;

  /**
   * 接口方法
   */
  private Method method;

  private List<ParamInfo> params = new ArrayList<ParamInfo>();

  /**
   * 取值作为服务ID的参数名
   */
  private String serviceIdAlias;

  public ServiceResourceInfo(String value, HttpMethod httpMethod, Method method) {
    this.value = value;
    this.httpMethod = httpMethod;
    this.method = method;
  }

  public String getValue() {
    return value;
  }

  public HttpMethod getHttpMethod() {
    return httpMethod;
  }

  public Method getMethod() {
    return method;
  }

  public List<ParamInfo> getParams() {
    // Returns the live list, so changes by the caller alter this resource.
    return this.params;
  }

  public void addParam(ParamInfo param) {
    this.params.add(param);
  }

  public String getServiceIdAlias() {
    return serviceIdAlias;
  }

  public void setServiceIdAlias(String serviceIdAlias) {
    this.serviceIdAlias = serviceIdAlias;
  }

  /**
   * 提供了用方法参数作为服务ID的方式，更加方便灵活
   * 
   * @param args 方法参数值
   * @return null | serviceId
   *         <ul>
   *         <li>null 如果没有配置服务ID参数名或没有对应的参数</li>
   *         <li>serviceId 替换后的服务ID</li>
   *         </ul>
   */
  public String getServiceId(Object[] args) {
    // No alias name or no parameters means no argument can supply the ID.
    if (this.serviceIdAlias == null || this.params.isEmpty()) {
      return null;
    }

    // The first parameter whose name matches is used; a non-String argument throws
    // ClassCastException, and a null argument returns null.
    for (ParamInfo param : params) {
      if (this.serviceIdAlias.equals(param.getName())) {
        // 直接取参数值即可
        return (String) args[param.getParamIndex()];
      }
    }
    return null;
  }

  public Class<?> getResponseType() {
    return this.method.getReturnType();
  }

  /**
   * Keeps generic arguments, e.g. List<String> rather than the raw List from getResponseType.
   */
  public Type getGenericResponseType() {
    return this.method.getGenericReturnType();
  }
}
