/*
 * Turns any exception into an OAuth 2 style error response. An OAuthProblemException goes straight
 * to handleOAuth2Exception; any other exception is logged and wrapped as a server_error carrying
 * its message. handleOAuth2Exception then builds the JSON error body through Oltu, adds no-store
 * and no-cache headers and picks the HTTP status.
 */
package com.aldenex.acloud.isc.token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.message.OAuthResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class DefaultWebResponseExceptionTranslator implements WebResponseExceptionTranslator {

	protected final static Logger logger = LoggerFactory.getLogger(DefaultWebResponseExceptionTranslator.class);
	
	/**
	 * 异常转换方法
	 * 
	 * @param e  将转换的异常
	 * @return 转换后的可供人理解的ResponseEntity对象
	 */
	@Override
	public ResponseEntity<Object> translate(Exception e) throws Exception {
		OAuthProblemException ase = null;
		if(e instanceof OAuthProblemException) {
			ase = (OAuthProblemException)e;
			return handleOAuth2Exception(ase);
		}
		// Only non-OAuth exceptions reach this point, so they are logged with their stack trace
		// before being wrapped.
		if(logger.isErrorEnabled()) {
			logger.error(e.getMessage(), e);
		}
		if (ase == null)	{
			ase = OAuthProblemException.error("server_error", e.getMessage());
		}
		return handleOAuth2Exception(ase);
	}

	/**将Oauth2异常转成ResponseEntity对象
	 * 
	 * @param e  将转换的Oauth2异常
	 * @return 转换后的可供人理解的ResponseEntity对象
	 */
	private ResponseEntity<Object> handleOAuth2Exception(OAuthProblemException e) throws IOException {

		int status = e.getResponseStatus();
		HttpHeaders headers = new HttpHeaders();
		headers.set("Cache-Control", "no-store");
		headers.set("Pragma", "no-cache");
		// A status of 0 becomes 400. For example, a wrapped NullPointerException has no status
		// set, so it ends as server_error with 400, while invalid_grant raised with
		// responseStatus(401) keeps 401.
		if(status == 0) status = HttpStatus.BAD_REQUEST.value();
		Map<String, Object> entry = OAuthResponse.errorResponse(status)
				.error(e)
				.buildBodyEntityMessage()
				.getBodyEntity();
		// The body sent back is a new HashMap holding the same keys and values as the map Oltu
		// built.
		entry = copyEntity(entry);
		return new ResponseEntity<Object>(entry, headers,
				HttpStatus.valueOf(status));
	}

	/**
	 * 将Map中的条目复制到新的HashMap中。
	 */
	private Map<String, Object> copyEntity(Map<String, Object> entry) {
		Map<String, Object> map = new HashMap<>();
        for(Map.Entry<String, Object> item: entry.entrySet()) {
        	map.put(item.getKey(), item.getValue());
        }
		return map;
	}
}
