/*
 * Handles a failed login either by redirecting to the configured failure URI or, when none is set,
 * by sending a 500 error.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.HttpRedirectStrategy;
import com.aldenex.acloud.base.oauth2.LoginFailStrategy;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DefaultLoginFailStrategy implements LoginFailStrategy {
	private HttpRedirectStrategy redirectStrategy = new DefaultHttpRedirectStrategy();

	private SecurityOAuth2Properties properties;
	
	public DefaultLoginFailStrategy(SecurityOAuth2Properties properties) {
		this.properties = properties;
	}

	@Override
	public void onFail(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Exception e) throws IOException {
		// Only null counts as not set, so an empty string is still used as the redirect target.
		if (properties.getClient().getOnLoginFailUri() != null) {
			redirectStrategy.sendRedirect(properties.getClient().getOnLoginFailUri(), servletRequest, servletResponse);
		} else {
			// The exception's message becomes the error text.
			servletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}
}
