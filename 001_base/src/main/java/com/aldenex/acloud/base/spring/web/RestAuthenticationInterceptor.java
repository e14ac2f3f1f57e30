/*
 * Adds HTTP Basic authentication to outgoing RestTemplate requests from the user-info part of the
 * request URI. All other requests are passed on unchanged.
 */
package com.aldenex.acloud.base.spring.web;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.StringUtils;

/**
 * 用于RestTemplate请求,实现请求前拦截
 * 
 */
public class RestAuthenticationInterceptor implements ClientHttpRequestInterceptor {

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		String userInfo = request.getURI().getUserInfo();
		// Skipped when the URI has no user info or an Authorization header is already present, so
		// an explicit header wins. For example, user:pw in the URI becomes "Basic " followed by
		// the Base64 of the UTF-8 bytes of "user:pw".
		if (!StringUtils.isEmpty(userInfo) && !request.getHeaders().containsKey(HttpHeaders.AUTHORIZATION)) {
			String value = "Basic " + Base64.encodeBase64String(userInfo.getBytes("UTF-8"));
			request.getHeaders().add(HttpHeaders.AUTHORIZATION, value);
		}
		return execution.execute(request, body);
	}

}
