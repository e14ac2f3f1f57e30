/*
 * Converts any failure from a REST call into a thrown ServiceRemoteException. An existing
 * ServiceRemoteException is rethrown unchanged. For other failures, the message is built from the
 * exception, replaced by the response body for HTTP response errors, then by a JSON "message"
 * attribute when one parses. A 404 status is prefixed to the message. The original exception, the
 * status and the parsed attributes are attached before throwing.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import com.aldenex.acloud.base.serviceproxy.ServiceRemoteException;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.json.JsonParserFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientResponseException;

public class ServiceRemoteExceptionConvertor {
    
    private Logger logger = LoggerFactory.getLogger(getClass());

    public void convert(Throwable throwable) throws ServiceRemoteException {
        if (throwable instanceof ServiceRemoteException) {
            throw (ServiceRemoteException) throwable;
        }
        // Every path through transformException ends in a throw.
        transformException(throwable);
    }
    
    protected void transformException(Throwable e) throws ServiceRemoteException {
        String responseBody;
        String message = e.getMessage();
        HttpStatus httpStatus = null;
        HttpHeaders httpHeaders = null;
        Map<String, Object> errorAttributes = null;
        if (e instanceof RestClientResponseException) {
            responseBody = ((RestClientResponseException) e).getResponseBodyAsString();
            // The response body replaces the exception's own message. E.g. a plain-text body
            // "denied" becomes the message.
            message = responseBody;
            httpHeaders = ((RestClientResponseException) e).getResponseHeaders();
            errorAttributes = parseErrorAttributes(responseBody, httpHeaders);
        }
        if (e instanceof HttpStatusCodeException) {
            httpStatus = ((HttpStatusCodeException) e).getStatusCode();
        }
        if (errorAttributes != null && errorAttributes.containsKey("message")) {
            // A JSON body such as {"message":"no user"} wins over the raw body. The value is cast,
            // so a non-string message entry would throw ClassCastException.
            message = (String)errorAttributes.get("message");
        }
        if (httpStatus != null && httpStatus.value() == HttpStatus.NOT_FOUND.value()) {
            // Only 404 is prefixed. With the example above, the message becomes "HttpStatus: 404,
            // no user".
            message = "HttpStatus: " + httpStatus.value() + ", " + message;
        }
        ServiceRemoteException serviceRemoteException = new ServiceRemoteException(message, null);
        // The exception is built with a null cause, so the original failure is reachable only
        // through the internal exception.
        serviceRemoteException.setInternalException(e);
        if (httpStatus != null) {
            serviceRemoteException.setStatus(httpStatus);
        }
        if (errorAttributes != null) {
            serviceRemoteException.setErrorAttributes(errorAttributes);
        }
        throw serviceRemoteException;
    }

    protected Map<String, Object> parseErrorAttributes(String message, HttpHeaders headers) {
        // MediaType.includes compares type and subtype only, so plain application/json also
        // matches. A missing content type does not match. Parse errors are logged at info level,
        // and the method then returns null.
        if (MediaType.APPLICATION_JSON_UTF8.includes(headers.getContentType())) {
            try {
                return JsonParserFactory.getJsonParser().parseMap(message);
            }
            catch (Throwable e) {
                logger.info(e.getMessage(), e);
            }
        }
        if (MediaType.TEXT_HTML.includes(headers.getContentType())) {
        }
        // Bodies that are not JSON, or JSON that fails to parse, yield null. The caller then keeps
        // the raw body as the message and sets no error attributes.
        return null;
    }
}
