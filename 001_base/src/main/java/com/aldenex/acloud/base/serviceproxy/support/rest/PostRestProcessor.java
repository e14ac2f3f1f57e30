/*
 * Sends POST requests and returns the decoded response. Collection handlers, including every
 * Type-based handler, go through the inherited generic exchange with the raw request body. Other
 * handlers use postForObject with the body wrapped by getRequestBody, so request headers are sent
 * only on that branch. URI variables are expanded when present.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ResponseHandler;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;
import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestOperations;

public class PostRestProcessor extends AbstractRestProcessor {
	
	public PostRestProcessor(RestOperations restTemplate) {
		super(restTemplate);
	}

	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.RestProcessor#support(org.springframework.http.HttpMethod)
	 */
	@Override
	public boolean support(HttpMethod httpMethod) {
		return HttpMethod.POST.equals(httpMethod);
	}

	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.AbstractRestProcessor#handleInternal(java.lang.StringBuilder, com.aldenex.acloud.base.serviceproxy.RequestCommand, com.aldenex.acloud.base.serviceproxy.ResponseHandler, com.aldenex.acloud.base.serviceproxy.support.RequestArgs)
	 */
	@Override
	protected <T> T handleInternal(StringBuilder url, RequestCommand command, ResponseHandler<T> responseHandler, RequestArgs requestArgs)
			throws ServiceRemoteException {
		// True for any Type-based handler and for Class handlers of Collection subtypes.
		if (responseHandler.isCollection()) {
			if (responseHandler.getType() != null) {
				// The handler's Type is copied into the command, where executeInternal reads it.
				// Without a Type, the command's existing generic type is used.
				command.setGenericRessponseType(responseHandler.getType());
			}
			// The unwrapped body is passed, so headers from the arguments are not attached here.
			return executeInternal(url, command, requestArgs.getRequestBody(), requestArgs.getUriVariables());
		}
		else {
			if (requestArgs.getUriVariables() == null) {
				// getRequestBody returns either the bare body or an HttpEntity carrying headers,
				// and postForObject accepts both.
				return restTemplate.postForObject(url.toString(), getRequestBody(requestArgs), responseHandler.getResponseType());
			}
			else {
				// E.g. "/orders/{id}" with id=3 posts to "/orders/3" and decodes the reply into
				// the handler's Class.
				return restTemplate.postForObject(url.toString(), getRequestBody(requestArgs), responseHandler.getResponseType(), requestArgs.getUriVariables());
			}
			
		}
	}

}
