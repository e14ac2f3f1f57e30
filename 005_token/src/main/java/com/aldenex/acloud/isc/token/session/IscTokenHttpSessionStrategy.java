/*
 * Resolves the Spring Session id for a request from an OAuth 2 access token that may sit in the
 * header, query, body or cookie. When no such token is found, it falls back to Spring's
 * header-based lookup. Invalidation is handed unchanged to the parent strategy.
 */
package com.aldenex.acloud.isc.token.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.message.types.ParameterStyle;
import org.apache.oltu.oauth2.rs.request.OAuthAccessResourceRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.session.web.http.HeaderHttpSessionStrategy;

/**
 * 首先尝试OAuthAccessResourceRequest方法获取headerToken，如果获取不到，则走父类方法   
 */
public class IscTokenHttpSessionStrategy extends HeaderHttpSessionStrategy {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	// 请求项的可用类型
	private ParameterStyle[] parameterStyles = new ParameterStyle[]{ParameterStyle.HEADER, ParameterStyle.QUERY, ParameterStyle.BODY, ParameterStyle.COOKIE};

	/**
	 * 获取token
	 * @see org.springframework.session.web.http.HeaderHttpSessionStrategy#getRequestedSessionId(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public String getRequestedSessionId(HttpServletRequest request) {
		String sessionId = null;
		try {
			// Building the Oltu request throws OAuthProblemException when it cannot extract a
			// token from the listed styles; that case is only logged at debug level and leaves
			// sessionId null.
			OAuthAccessResourceRequest oauthRequest = new OAuthAccessResourceRequest(request, parameterStyles);
			sessionId = oauthRequest.getAccessToken();
		} catch (OAuthProblemException e) {
			logger.debug("token is null", e);
		} 

		// isBlank catches both the null left by a failed extraction and an empty or whitespace
		// token such as "  ", so each of these falls back to the parent header lookup.
		if (StringUtils.isBlank(sessionId)) {
			sessionId = super.getRequestedSessionId(request);
		} 

		return sessionId;
	}

	/**
	 * 无效化session
	 * @see org.springframework.session.web.http.HeaderHttpSessionStrategy#onInvalidateSession(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void onInvalidateSession(HttpServletRequest request, HttpServletResponse response) {
		// Any header changes on logout come from the parent.
		super.onInvalidateSession(request, response);
	}
}
