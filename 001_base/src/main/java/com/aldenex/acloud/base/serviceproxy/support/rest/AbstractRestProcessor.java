/*
 * Base class for the per-HTTP-method processors. handle takes the URL and arguments out of the
 * command and delegates to the subclass's handleInternal. executeInternal runs a full RestTemplate
 * exchange that keeps a generic response type, such as a list of beans, by calling two non-public
 * RestTemplate factory methods through reflection. getRequestBody attaches any request headers to
 * the body. One RestOperations instance is shared with all subclasses.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.RequestCommand;
import com.aldenex.acloud.base.serviceproxy.ResponseHandler;
import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;
import com.aldenex.acloud.base.serviceproxy.support.RequestArgs;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

public abstract class AbstractRestProcessor implements RestProcessor {
	
	// RestTemplate's non-public factory methods, used to handle generic response types
	protected static final Method httpEntityCallbackMethod = ReflectionUtils.findMethod(RestTemplate.class, "httpEntityCallback",
			new Class<?>[] { Object.class, Type.class });
    
    /**
     * Both methods are looked up by name and parameter types when the class is initialised; if
     * RestTemplate lacks either signature, the lookup yields null and the static block below fails
     * class loading.
     */
    protected static final Method responseEntityExtractorMethod = ReflectionUtils.findMethod(RestTemplate.class,
            "responseEntityExtractor", new Class<?>[] { Type.class });

	static {
		// The factory methods are not public, so reflective calls would fail without opening them
		// here.
		ReflectionUtils.makeAccessible(httpEntityCallbackMethod);
        ReflectionUtils.makeAccessible(responseEntityExtractorMethod);
	}
	
	/**
	 * executeInternal invokes RestTemplate methods on this object reflectively, so that path needs
	 * the instance to really be a RestTemplate.
	 */
	protected final RestOperations restTemplate;
	
	public AbstractRestProcessor(RestOperations restTemplate) {
		this.restTemplate = restTemplate;
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.aldenex.acloud.base.serviceproxy.support.rest.RestProcessor#handle(com.aldenex.acloud.base.serviceproxy.RequestCommand, com.aldenex.acloud.base.serviceproxy.ResponseHandler)
	 */
	@Override
	public <T> T handle(RequestCommand command, ResponseHandler<T> responseHandler) throws ServiceRemoteException {
		// The command's StringBuilder is passed as is, and processors call toString on it, so its
		// contents at this moment become the request URL.
		return handleInternal(command.getUrl(), command, responseHandler, command.getArgs());
	}
	
	protected abstract <T> T handleInternal(StringBuilder url, RequestCommand command, ResponseHandler<T> responseHandler, RequestArgs requestArgs) throws ServiceRemoteException;

    protected <T> T executeInternal(StringBuilder url, RequestCommand command, Object body, Map<String, Object> uriVariables) {
        // The callback writes the body, or an HttpEntity with headers, and the extractor reads the
        // response into the command's generic type. This keeps element types that a raw Class such
        // as List.class would lose.
        RequestCallback requestCallback = (RequestCallback) ReflectionUtils.invokeMethod(httpEntityCallbackMethod,
                restTemplate, body, command.getGenericRessponseType());
        ResponseExtractor<T> responseExtractor = (ResponseExtractor<T>) ReflectionUtils.invokeMethod(responseEntityExtractorMethod,
                restTemplate, command.getGenericRessponseType());
        // A null map selects the overload without variables. Otherwise placeholders are expanded,
        // e.g. "/users/{id}" with id=7 becomes "/users/7".
        if (uriVariables == null) {
            // The HTTP method comes from the command's arguments, not from the subclass, so one
            // call path serves both GET and POST.
            ResponseEntity<T> response = (ResponseEntity<T>) restTemplate.execute(url.toString(),
                    command.getArgs().getHttpMethod(), requestCallback, responseExtractor);
            return response.getBody();
        }
        ResponseEntity<T> response = (ResponseEntity<T>) restTemplate.execute(url.toString(),
                command.getArgs().getHttpMethod(), requestCallback, responseExtractor, uriVariables);
        return response.getBody();
	}
	
	/**
	 * Wraps the request body in an HttpEntity when headers are present.
	 */
	protected Object getRequestBody(RequestArgs requestArgs) {
		// With null or empty headers, the bare body is returned unchanged.
		if (requestArgs.getHeaders() == null || requestArgs.getHeaders().isEmpty()) {
			return requestArgs.getRequestBody();
		}
		// Each entry of the single-valued header map becomes a one-element list in the multi-value
		// map.
		MultiValueMap<String, String> headers = new LinkedMultiValueMap<String, String>();
		for (Iterator<Entry<String, String>> iter = requestArgs.getHeaders().entrySet().iterator(); iter.hasNext();) {
			Entry<String, String> entry = iter.next();
			headers.add(entry.getKey(), entry.getValue());
		}
		// RestTemplate treats an HttpEntity body specially and sends its headers along with the
		// payload.
		HttpEntity<Object> httpEntity = new HttpEntity<Object>(requestArgs.getRequestBody(), headers);
		return httpEntity;
	}
	
}
