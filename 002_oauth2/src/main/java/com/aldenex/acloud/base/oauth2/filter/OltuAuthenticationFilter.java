/*
 * Carries out the three hooks that AuthenticationFilter declares, using Oltu for the
 * authorization-code flow. requestAuthorizationCode redirects the browser to the authorization
 * endpoint, with an optional random state kept in the session. requestAccessToken checks that
 * state on the callback and trades the code for a token at the token endpoint. requestResource
 * then sends the token as a bearer credential to the user-info endpoint. The token response from
 * the second step is the Object that the third step casts back.
 */
package com.aldenex.acloud.base.oauth2.filter;

import com.aldenex.acloud.base.oauth2.HttpRedirectStrategy;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.ZuulUrlHelper;
import com.aldenex.acloud.base.oauth2.support.DefaultHttpRedirectStrategy;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.client.URLConnectionClient;
import org.apache.oltu.oauth2.client.request.OAuthBearerClientRequest;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthAccessTokenResponse;
import org.apache.oltu.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.oltu.oauth2.client.response.OAuthResourceResponse;
import org.apache.oltu.oauth2.common.message.types.GrantType;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

@Order(Ordered.HIGHEST_PRECEDENCE + 300)
public class OltuAuthenticationFilter extends AuthenticationFilter {

	/**
	 * A session key built from AuthenticationFilter's name rather than this class's, so the base
	 * class and its subclasses share one key.
	 */
	public final static String STATE_ATTR_NAME = AuthenticationFilter.class.getCanonicalName() + ".state";

	/**
	 * One client makes every outbound call, and destroy shuts down whichever client is current.
	 */
	protected OAuthClient authClient = new OAuthClient(new URLConnectionClient());

	protected HttpRedirectStrategy redirectStrategy = new DefaultHttpRedirectStrategy();
	
	public OltuAuthenticationFilter(SecurityOAuth2Properties properties) {
		super(properties);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		authClient.shutdown();
	}

	@Override
	protected String requestAuthorizationCode(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws IOException {
		String state = generateState(servletRequest);
		OAuthClientRequest clientRequest = OAuthClientRequest
				.authorizationLocation(properties.getClient().getUserAuthorizationUri())
				.setClientId(properties.getClient().getClientId())
				.setRedirectURI(ZuulUrlHelper.getRedirectUri(servletRequest, properties))
				.setResponseType("code")
				.setState(state)
				.buildQueryMessage();
		redirectStrategy.sendRedirect(clientRequest.getLocationUri(), servletRequest, servletResponse);
		// Returns null because the answer is a redirect: the browser comes back later with a code,
		// which requestAccessToken handles.
		return null;
	}

	@Override
	protected Object requestAccessToken(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws IOException {
		// The state is checked before the code is spent, so a mismatched callback throws
		// IllegalArgumentException and makes no token request.
		validateState(servletRequest);
		// The code is read from the parameter named by getArtifactParameterName, and the redirect
		// URI must match the one sent in the authorization step.
		String code = servletRequest.getParameter(getArtifactParameterName());
		OAuthClientRequest clientRequest = OAuthClientRequest
				.tokenLocation(properties.getClient().getAccessTokenUri())
				.setClientId(properties.getClient().getClientId())
				.setClientSecret(properties.getClient().getClientSecret())
				.setRedirectURI(ZuulUrlHelper.getRedirectUri(servletRequest, properties))
				.setCode(code)
				.setGrantType(GrantType.AUTHORIZATION_CODE)
				.buildQueryMessage();

		// Returns the parsed JSON token response, which requestResource later casts to
		// OAuthAccessTokenResponse.
		return authClient.accessToken(clientRequest, OAuthJSONAccessTokenResponse.class);
	}

	@Override
	protected String requestResource(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Object accessToken) throws IOException {
		OAuthAccessTokenResponse accessTokenResponse = (OAuthAccessTokenResponse) accessToken;
		OAuthClientRequest resourceRequest = new OAuthBearerClientRequest(properties.getResource().getUserInfoUri())
				.setAccessToken(accessTokenResponse.getAccessToken())
				.buildQueryMessage();

		// The user-info call uses POST with the token in the query, and the raw body text is
		// returned.
		OAuthResourceResponse resourceResponse = authClient.resource(resourceRequest, "POST", OAuthResourceResponse.class);
		return resourceResponse.getBody();
	}

	private String generateState(HttpServletRequest servletRequest) {
		if (properties.isUseState()) {
			// A 36-character UUID minus its four hyphens gives 32 hex characters.
			String state = UUID.randomUUID().toString().replaceAll("-", "");
			// Creating the session here lets the state survive the round trip through the
			// authorization server.
			servletRequest.getSession(true).setAttribute(STATE_ATTR_NAME, state);
			return state;
		}
		// With state turned off, null goes to setState and validateState skips the check.
		return null;
	}

	private void validateState(HttpServletRequest servletRequest) {
		if (properties.isUseState()) {
			String stateFromRequest = servletRequest.getParameter("state");
			String stateFromSession = (String) servletRequest.getSession(true).getAttribute(STATE_ATTR_NAME);
			// Removed before comparing, so a stored state can be used only once, even when the
			// check fails. A session that stored no state takes no callback.
			servletRequest.getSession(true).removeAttribute(STATE_ATTR_NAME);
			if (stateFromSession == null || !StringUtils.equals(stateFromRequest, stateFromSession)) {
				throw new IllegalArgumentException("非法的state参数。");
			}
		}
	}

	/**
	 * Lets another client be used, for example with a different HTTP transport.
	 */
	public void setAuthClient(OAuthClient authClient) {
		this.authClient = authClient;
	}
}
