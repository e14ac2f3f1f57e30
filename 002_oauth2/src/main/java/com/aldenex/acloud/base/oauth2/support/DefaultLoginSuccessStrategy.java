/*
 * Finishes a successful login. The old session's attributes are copied and the session is
 * invalidated. When HTTP sessions are in use, a new session gets those attributes plus the access
 * token, the parsed user map and its id, which OAuthClientFilter later reads back from the
 * session. The token can also be written to a cookie. The browser is then redirected to the URI
 * that ZuulUrlHelper computes.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.LoginSuccessStrategy;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.ZuulUrlHelper;
import com.aldenex.acloud.base.oauth2.filter.AuthenticationFilter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.oltu.oauth2.client.response.OAuthAccessTokenResponse;
import org.apache.oltu.oauth2.common.utils.JSONUtils;
import org.springframework.web.util.CookieGenerator;

public class DefaultLoginSuccessStrategy implements LoginSuccessStrategy {

	private SecurityOAuth2Properties properties;
	
	private CookieGenerator cookieGenerator;

	public DefaultLoginSuccessStrategy(SecurityOAuth2Properties properties) {
		this.properties = properties;
		// The cookie generator is fetched once and reused for every login.
		cookieGenerator = properties.getTokenCookie().getCookieGenerator();
	}

	@Override
	public void onSuccess(HttpServletRequest request, HttpServletResponse response, String resource, Object accessToken) throws IOException {
		// The redirect target is computed before the session is invalidated.
		String onLoginSuccessUrlToUse = ZuulUrlHelper.getRedirectUri(request, properties);
		HttpSession session = request.getSession(false);
		Map<String, Object> attributes = new HashMap<String, Object>();
		if (session != null) {
			Enumeration<String> enumeration = session.getAttributeNames();
			while (enumeration.hasMoreElements()) {
				String name = enumeration.nextElement();
				Object value = session.getAttribute(name);
				attributes.put(name, value);
			}
			// Invalidating gives a fresh session id after login while keeping the copied values.
			// Without HTTP sessions, the copies are dropped.
			session.invalidate();
		}
		
		// The token argument must be an OAuthAccessTokenResponse, or the cast fails.
		OAuthAccessTokenResponse accessTokenResponse = (OAuthAccessTokenResponse)accessToken;
		if (properties.isUseHttpSession()) {
			session = request.getSession(true);
			if (!attributes.isEmpty()) {
				for (Map.Entry<String, Object> entry : attributes.entrySet()) {
					session.setAttribute(entry.getKey(), entry.getValue());
				}
			}
			session.setAttribute(AuthenticationFilter.ACCESS_TOKEN_ATTR_NAME, accessTokenResponse.getAccessToken());
			@SuppressWarnings("unchecked")
			Map<String, Object> user = JSONUtils.parseJSON(resource);
			session.setAttribute(AuthenticationFilter.USER_ASSERTION, user);
			session.setAttribute(AuthenticationFilter.UID_ATTR_NAME, getUid(user));
		} 
    	// The cookie is independent of the session, so a token can reach the client through
    	// either, both or neither.
    	if (properties.getTokenCookie().isEnabled()) {
			cookieGenerator.addCookie(response, accessTokenResponse.getAccessToken());
    	}
		response.sendRedirect(onLoginSuccessUrlToUse);
	}

	protected String getUid(Map<String, Object> user) {
		// The "id" value is taken as text, so a numeric 42 becomes "42".
		return user.get("id") != null ? user.get("id").toString() : null;
	}
}
