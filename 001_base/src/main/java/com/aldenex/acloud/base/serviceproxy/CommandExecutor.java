/*
 * Contract for building request commands from a service call or from a ready URL with arguments,
 * and for running them with either a response class or a handler.
 */
package com.aldenex.acloud.base.serviceproxy;

import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;

public interface CommandExecutor {
  RequestCommand createCommand(ServiceInstanceInfo instance, ServiceResourceInfo resource,
      Object[] args) throws ServiceRemoteException;

  <T> T execute(RequestCommand command, Class<T> responseType) throws ServiceRemoteException;
  
  <T> T execute(RequestCommand command, ResponseHandler<T> responseHandler) 
      throws ServiceRemoteException;

  RequestCommand createCommand(StringBuilder url, RequestArgs requestArgs) 
      throws ServiceRemoteException;
}
