/*
 * Interceptor for outgoing HTTP client calls that copies the calling thread's principal from
 * CurrentPrincipalHolder into request headers, then hands the request on to the execution. Header
 * names for the UID and the attribute map come from CurrentPrincipalProperties.
 */
package com.aldenex.acloud.base.principal;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 调用其他服务时，自动发送当前登录用户信息。
 * 
 * <p>
 * 当前登录用户信息（UID、用户属性和access_token）取自
 * {@link CurrentPrincipalHolder}；请求中已有对应请求头时不再添加。
 * </p>
 * 
 */
public class CurrentPrincipalInterceptor implements ClientHttpRequestInterceptor {

	private final CurrentPrincipalProperties currentPrincipalProperties;

	public CurrentPrincipalInterceptor(CurrentPrincipalProperties currentPrincipalProperties) {
		this.currentPrincipalProperties = currentPrincipalProperties;
	}

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {

		if (!request.getHeaders().containsKey(currentPrincipalProperties.getHeaderName())) {
			String uid = CurrentPrincipalHolder.getUid();

			// A null or empty UID adds no header.
			if (!StringUtils.isEmpty(uid)) {
				request.getHeaders().add(currentPrincipalProperties.getHeaderName(), uid);
			}
		}
		if (!request.getHeaders().containsKey(currentPrincipalProperties.getUinfoHeaderName())) {

			Map<String, Object> userAttributes = CurrentPrincipalHolder.getAttributs();

			if (!CollectionUtils.isEmpty(userAttributes)) {
				// The attribute map is turned into JSON with fastjson and URL-encoded as UTF-8 so
				// it fits in a header; CurrentPrincipalContextFilter decodes and parses it back
				// into a map.
				request.getHeaders().add(currentPrincipalProperties.getUinfoHeaderName(),
						URLEncoder.encode(JSON.toJSONString(userAttributes), "UTF-8"));
			}
		}
		// The token header name is fixed as Authorization, not taken from the properties, and the
		// value is sent as a Bearer token.
		if (CurrentPrincipalHolder.getAccessToken() != null && !request.getHeaders().containsKey("Authorization")) {
			request.getHeaders().add("Authorization", "Bearer " + CurrentPrincipalHolder.getAccessToken());
		}
		return execution.execute(request, body);

	}

}
