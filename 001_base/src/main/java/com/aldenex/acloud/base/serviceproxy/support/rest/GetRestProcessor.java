/*
 * Sends GET requests and returns the decoded response. Non-collection handlers use getForObject
 * with the handler's Class. Collection handlers go through the inherited executeInternal, which
 * keeps generic element types. In both cases, URI variables are expanded when the arguments
 * provide them.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ResponseHandler;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;
import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestOperations;

public class GetRestProcessor extends AbstractRestProcessor {
	
	public GetRestProcessor(RestOperations restTemplate) {
		super(restTemplate);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.RestProcessor#support(org.springframework.http.HttpMethod)
	 */
	@Override
	public boolean support(HttpMethod httpMethod) {
		return HttpMethod.GET.equals(httpMethod);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.AbstractRestProcessor#handleInternal(java.lang.StringBuilder, com.aldenex.acloud.base.serviceproxy.RequestCommand, com.aldenex.acloud.base.serviceproxy.ResponseHandler, com.aldenex.acloud.base.serviceproxy.support.RequestArgs)
	 */
	@Override
	protected <T> T handleInternal(StringBuilder url, RequestCommand command, ResponseHandler<T> responseHandler, RequestArgs requestArgs)
			throws ServiceRemoteException 
	{
		// Null for Type-based handlers, but those always take the collection branch, because
		// isCollection returns true whenever a Type is set.
		Class<T> responseType = responseHandler.getResponseType();
		if (!responseHandler.isCollection()) {
			if (requestArgs.getUriVariables() == null) {
				// E.g. response type User.class decodes the body into one User.
				return restTemplate.getForObject(url.toString(), responseType);
			}
			else {
				return restTemplate.getForObject(url.toString(), responseType, requestArgs.getUriVariables());
			}
		}
		else {
			// A handler's Type is written into the shared command, and executeInternal reads it
			// back from there. For a Class-based collection such as List.class, whatever generic
			// type the command already holds is used.
			if (responseHandler.getType() != null) {
				command.setGenericRessponseType(responseHandler.getType());
			}
			// The raw request body is passed, not getRequestBody's result, so headers in the
			// arguments are not attached on this path.
			return executeInternal(url, command, requestArgs.getRequestBody(), requestArgs.getUriVariables());
		}
	}
}
