/*
 * Contract for per-HTTP-method handlers: the executor asks each processor whether it supports a
 * method and passes the command to the first one that does.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ResponseHandler;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;

import org.springframework.http.HttpMethod;

public interface RestProcessor {
	
	boolean support(HttpMethod httpMethod);
	
	<T> T handle(RequestCommand command, ResponseHandler<T> responseHandler)
			throws ServiceRemoteException;
}
