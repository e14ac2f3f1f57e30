/*
 * Turns a proxied service call into a request command and runs it, leaving the actual sending to
 * subclasses through executeInternal. Building goes in a fixed order: arguments are validated, the
 * URL is assembled from protocol, service ID and resource path, the raw arguments are sorted into
 * URI variables, query, headers and body, and the command gets the method's response types.
 * Running a command by response class wraps that class in a handler and passes through the
 * handler-based execute, which logs nothing itself; only the class-based path logs and rethrows
 * failures.
 */
package com.aldenex.acloud.base.serviceproxy;

import com.aldenex.acloud.base.serviceproxy.support.CompositeParamValidator;
import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;
import com.aldenex.acloud.base.serviceproxy.support.SimpleResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

public abstract class AbstractCommandExecutor implements CommandExecutor {
  protected Logger logger = LoggerFactory.getLogger(this.getClass());
  /**
   * Checks each argument against its parameter's declared rules; setParamValidator can swap it
   * before commands are built.
   */
  private ParamValidator paramValidator = new CompositeParamValidator();

  @Override
  public final RequestCommand createCommand(ServiceInstanceInfo instance,
      ServiceResourceInfo resource, Object[] args) throws ServiceRemoteException {
    // Validation runs first so a bad argument fails before any URL or arguments are built.
    validateParam(paramValidator, resource, args);
    StringBuilder url = createURL(instance, resource, args);
    RequestArgs requestArgs = createRequestArgs(instance, resource, args);
    RequestCommand command = createCommand(url, requestArgs);
    command.setGenericRessponseType(resource.getGenericResponseType());
    command.setResponseType(resource.getResponseType());
    return command;
  }

  @Override
  public RequestCommand createCommand(StringBuilder _url, RequestArgs _args)
      throws ServiceRemoteException {
    return this.createCommandInternal(_url, _args);
  }

  @Override
  public final <T> T execute(RequestCommand command, Class<T> responseType)
      throws ServiceRemoteException {
    try {
      // Overriding the handler-based execute also changes this path, since this final method calls
      // it.
      return execute(command, SimpleResponseHandler.getResponseHandler(responseType));
    } catch (ServiceRemoteException e) {
      logger.error(e.getMessage(), e);
      throw e;
    }
  }

  @Override
  public <T> T execute(RequestCommand command, ResponseHandler<T> handler)
      throws ServiceRemoteException {
    return this.executeInternal(command, handler);
  }

  protected StringBuilder createURL(ServiceInstanceInfo serviceInstance,
      ServiceResourceInfo serviceResource, Object[] args) {
    StringBuilder url = new StringBuilder();
    url.append(serviceInstance.getProtocol()).append("://")
        .append(getServiceId(serviceInstance, serviceResource, args));
    if (!serviceResource.getValue().startsWith("/")) {
      url.append("/");
    }
    url.append(serviceResource.getValue());
    return url;
  }

  protected String getServiceId(ServiceInstanceInfo instance, ServiceResourceInfo resource,
      Object[] args) {
    // A service ID taken from an argument wins; the instance alias is used only when no argument
    // supplies one.
    String serviceId = resource.getServiceId(args);
    if (serviceId == null) {
      serviceId = instance.getAlias();
    }
    return serviceId;
  }

  protected RequestArgs createRequestArgs(ServiceInstanceInfo instance,
      ServiceResourceInfo resource, Object[] args) {
    RequestArgs requestArgs = new RequestArgs(args, resource.getHttpMethod());
    parseRequestArgs(resource, requestArgs);
    return requestArgs;
  }

  protected void parseRequestArgs(ServiceResourceInfo resource, RequestArgs requestArgs) {
    List<ParamInfo> paramInfos = resource.getParams();
    Object[] args = requestArgs.getRawArgs();
    // NONE targets are skipped, and each value is picked by its paramIndex rather than its list
    // position.
    for (ParamInfo param : paramInfos) {
      if (param.getTarget().equals(ParamTarget.URL)) {
        requestArgs.addUriVariable(param.getName(), args[param.getParamIndex()]);
      } else if (param.getTarget().equals(ParamTarget.BODY)) {
        requestArgs.setRequestBody(args[param.getParamIndex()]);
      } else if (param.getTarget().equals(ParamTarget.QUERY)) {
        requestArgs.addQuery(param.getName(), args[param.getParamIndex()]);
      } else if (param.getTarget().equals(ParamTarget.HEADER)) {
        Object value = args[param.getParamIndex()];
        // Null header values are left out instead of being sent as the string null.
        if (value != null) {
          requestArgs.addHeader(param.getName(), value.toString());
        }
      }
    }
  }

  /**
   * Keeps only primitives, wrappers and strings. Other values, and nulls, are dropped from the query.
   */
  protected Map<String, Object> parseQueryParam(Map<String, Object> _querys) {
    Map<String, Object> querysToUse = new HashMap<String, Object>();
    for (Map.Entry<String, Object> entry : _querys.entrySet()) {
      // The && binds first, so any String passes, while other values need to be non-null
      // primitives or wrappers.
      if (entry.getValue() != null && ClassUtils.isPrimitiveOrWrapper(entry.getValue().getClass())
          || entry.getValue() instanceof String) {
        querysToUse.put(entry.getKey(), entry.getValue());
      }
    }
    return querysToUse;
  }

  protected RequestCommand createCommandInternal(StringBuilder _url, RequestArgs _args)
      throws ServiceRemoteException {
    return new RequestCommand(_url, _args);
  }

  protected abstract <T> T executeInternal(RequestCommand command, ResponseHandler<T> responseType)
      throws ServiceRemoteException;

  protected void validateParam(ParamValidator paramValidator, ServiceResourceInfo resource,
      Object[] args) {
    if (resource.getParams().isEmpty()) {
      return;
    }

    List<ParamInfo> params = resource.getParams();
    // The i-th ParamInfo is paired with args[i], so params must hold one entry per argument in
    // argument order; a shorter args array throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < params.size(); i++) {
      // 参数类型的字段验证
      paramValidator.validate(params.get(i), args[i]);
      // 参数自定义验证
      ParamValidator[] paramValidators = params.get(i).getParamValidators();
      if (paramValidators != null && paramValidators.length > 0) {
        for (ParamValidator validator : paramValidators) {
          validator.validate(params.get(i), args[i]);
        }
      }
    }
  }

  public void setParamValidator(ParamValidator paramValidator) {
    this.paramValidator = paramValidator;
  }

}
