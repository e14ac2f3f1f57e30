/*
 * Sends DELETE requests through the shared RestOperations. The response body is never read and the
 * response handler is ignored, so every call returns null. The URL is sent either as is or with
 * its placeholders expanded from the argument's URI variables.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ResponseHandler;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;
import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestOperations;

public class DeleteRestProcessor extends AbstractRestProcessor {
	
	public DeleteRestProcessor(RestOperations restTemplate) {
		super(restTemplate);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.RestProcessor#support(org.springframework.http.HttpMethod)
	 */
	@Override
	public boolean support(HttpMethod httpMethod) {
		// Matches only DELETE, so the executor chooses this processor for DELETE commands alone.
		return HttpMethod.DELETE.equals(httpMethod);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.AbstractRestProcessor#handleInternal(java.lang.StringBuilder, com.aldenex.acloud.base.serviceproxy.RequestCommand, com.aldenex.acloud.base.serviceproxy.ResponseHandler, com.aldenex.acloud.base.serviceproxy.support.RequestArgs)
	 */
	@Override
	protected <T> T handleInternal(StringBuilder url, RequestCommand command, ResponseHandler<T> responseHandler, RequestArgs requestArgs)
			throws ServiceRemoteException 
	{
		// A null variable map selects the overload without expansion; an empty map goes to the
		// expanding overload, which leaves nothing to substitute.
		if (requestArgs.getUriVariables() == null) {
			restTemplate.delete(url.toString());
		}
		else {
			restTemplate.delete(url.toString(), requestArgs.getUriVariables());
		}
		// Null is returned whatever the handler's type, because DELETE yields no result here.
		return null;
	}
}
