/*
 * Finishes a logout. The token cookie is removed, an expired session cookie is sent to match the
 * server's session-cookie settings, and the browser is redirected to the configured URL, or to
 * ZuulUrlHelper's default when none is set. The session object itself is not invalidated here.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.HttpRedirectStrategy;
import com.aldenex.acloud.base.oauth2.LogoutSuccessStrategy;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.ZuulUrlHelper;

import java.io.IOException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.web.util.CookieGenerator;

public class DefaultLogoutSuccessStrategy implements LogoutSuccessStrategy {
	private Logger logger = LoggerFactory.getLogger(getClass());

	protected HttpRedirectStrategy redirectStrategy = new DefaultHttpRedirectStrategy();

	private final String onLogoutSeccuessUrl;

	private final ServerProperties serverProperties;

	/**
	 * Built from the same token-cookie settings as the login side, so removeCookie targets the
	 * cookie that login wrote.
	 */
	private CookieGenerator cookieGenerator;

	public DefaultLogoutSuccessStrategy(SecurityOAuth2Properties properties, ServerProperties serverProperties) {
		this.onLogoutSeccuessUrl = properties.getClient().getOnLogoutSeccuessUri();
		cookieGenerator = properties.getTokenCookie().getCookieGenerator();
		this.serverProperties = serverProperties;
	}

	@Override
	public void onSuccess(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The configured URL wins, and only null falls back to the default built from the request.
		String onLogoutSeccuessUrlToUse = onLogoutSeccuessUrl;
		if (onLogoutSeccuessUrlToUse == null) {
			onLogoutSeccuessUrlToUse = ZuulUrlHelper.getDefaultLogoutSuccessUrl(request);
		}

		cookieGenerator.removeCookie(response);

		if (logger.isDebugEnabled()) {
			logger.debug("删除访问令牌cookie，并重定向到指定的地址{}。", onLogoutSeccuessUrlToUse);
		}
		removeHttpSessionCookie(request, response, serverProperties);
		redirectStrategy.sendRedirect(onLogoutSeccuessUrlToUse, request, response);
	}

	protected void removeHttpSessionCookie(HttpServletRequest request, HttpServletResponse response, ServerProperties serverProperties) {
		// A blank configured name falls back to the servlet default, JSESSIONID.
		String name = StringUtils.isBlank(serverProperties.getSession().getCookie().getName()) ? "JSESSIONID" : serverProperties.getSession().getCookie().getName();
		// An empty value with max age 0 tells the browser to delete the cookie. Name, domain and
		// path must match the original cookie for the browser to replace it.
		Cookie sessionCookie = new Cookie(name, "");
		if (serverProperties.getSession().getCookie().getDomain() != null) {
			sessionCookie.setDomain(serverProperties.getSession().getCookie().getDomain());
		}
		sessionCookie.setPath(serverProperties.getSession().getCookie().getPath());
		sessionCookie.setMaxAge(0);

		// Secure and HttpOnly are set only when configured, so unset values keep the Cookie
		// defaults.
		if (serverProperties.getSession().getCookie().getSecure() != null) {
			sessionCookie.setSecure(serverProperties.getSession().getCookie().getSecure());
		}
		if (serverProperties.getSession().getCookie().getHttpOnly() != null) {
			sessionCookie.setHttpOnly(serverProperties.getSession().getCookie().getHttpOnly());
		}
		response.addCookie(sessionCookie);
	}
}
