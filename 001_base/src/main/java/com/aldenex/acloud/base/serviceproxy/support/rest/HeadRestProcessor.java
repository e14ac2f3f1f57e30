/*
 * Sends HEAD requests and returns the response headers only when the handler's response type can
 * hold an HttpHeaders value. Otherwise it returns null. The URL is used as is, or with its
 * placeholders expanded when URI variables are present. No request body or request headers are
 * sent.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ResponseHandler;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;
import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.util.ClassUtils;
import org.springframework.web.client.RestOperations;

public class HeadRestProcessor extends AbstractRestProcessor {

	public HeadRestProcessor(RestOperations restTemplate) {
		super(restTemplate);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.RestProcessor#support(org.springframework.http.HttpMethod)
	 */
	@Override
	public boolean support(HttpMethod httpMethod) {
		return HttpMethod.HEAD.equals(httpMethod);
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.AbstractRestProcessor#handleInternal(java.lang.StringBuilder, com.aldenex.acloud.base.serviceproxy.RequestCommand, com.aldenex.acloud.base.serviceproxy.ResponseHandler, com.aldenex.acloud.base.serviceproxy.support.RequestArgs)
	 */
	@Override
	protected <T> T handleInternal(StringBuilder url, RequestCommand command, ResponseHandler<T> responseHandler, RequestArgs requestArgs)
			throws ServiceRemoteException 
	{
		if (requestArgs.getUriVariables() == null) {
			HttpHeaders httpHeaders = restTemplate.headForHeaders(url.toString());
			// ClassUtils checks the value against the declared type. HttpHeaders.class, or a
			// supertype such as Map.class, returns the headers, while String.class falls through
			// to null. A Type-based handler has a null response type, which ClassUtils rejects
			// with an exception.
			if (ClassUtils.isAssignableValue(responseHandler.getResponseType(), httpHeaders)) {
				return (T)httpHeaders;
			}
		}
		else {
			HttpHeaders httpHeaders = restTemplate.headForHeaders(url.toString(), requestArgs.getUriVariables());
			// Same check as the branch above, after the headers were fetched with URI variables
			// expanded.
			if (ClassUtils.isAssignableValue(responseHandler.getResponseType(), httpHeaders)) {
				return (T)httpHeaders;
			}
		}
		// Reached when the response type cannot hold HttpHeaders; the request has still been sent.
		return null;
	}
}
