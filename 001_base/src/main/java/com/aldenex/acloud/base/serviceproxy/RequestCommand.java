/*
 * Carries one outgoing request's URL builder, parsed arguments and expected response types from
 * building to execution.
 */
package com.aldenex.acloud.base.serviceproxy;

import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;

import java.lang.reflect.Type;
import java.util.Map;

public class RequestCommand {
  private StringBuilder url;
  private Class<?> responseType;
  private Type genericRessponseType;
  private RequestArgs args;

  public RequestCommand(StringBuilder url, RequestArgs args) {
    this.args = args;
    this.url = url;
  }

  public RequestArgs getArgs() {
    return args;
  }

  public StringBuilder getUrl() {
    return url;
  }

  public Class<?> getResponseType() {
    return responseType;
  }

  public Type getGenericRessponseType() {
    return genericRessponseType;
  }

  public void setResponseType(Class<?> responseType) {
    this.responseType = responseType;
  }

  public void setGenericRessponseType(Type genericRessponseType) {
    this.genericRessponseType = genericRessponseType;
  }

  public void postRequestArgs() {
    if (this.args.getQueries() != null) {
      for (Map.Entry<String, Object> entry : this.args.getQueries().entrySet()) {
        if (this.url.indexOf("?") == -1) {
          this.url.append("?");
        } else {
          this.url.append("&");
        }
        this.url.append(entry.getKey()).append("=").append(entry.getValue());
      }
    }
  }
}
