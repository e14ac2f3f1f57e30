/*
 * Builds one OAuth decision per request, shares it with the rest of the filter chain through
 * OAuthDecisionHolder, and clears it when the chain returns. A user map that an earlier login left
 * in the HTTP session wins. Only when there is none is an access token read from the request and
 * checked by the OAuthRSProvider. A token that is missing or fails the check becomes a
 * FailedOAuthDecision, and the request still goes on. Only an OAuthSystemException stops the
 * request, wrapped as a ServletException.
 */
package com.aldenex.acloud.base.oauth2.filter;

import com.aldenex.acloud.base.oauth2.FailedOAuthDecision;
import com.aldenex.acloud.base.oauth2.OAuthDecisionHolder;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.io.IOException;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.ParameterStyle;
import org.apache.oltu.oauth2.rs.request.OAuthAccessResourceRequest;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.apache.oltu.oauth2.rsfilter.SimpleOAuthClient;
import org.apache.oltu.oauth2.rsfilter.SimpleOAuthDecision;
import org.apache.oltu.oauth2.rsfilter.SimplePrincipal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 提供对于使用第三方oltu项目。
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 200)
public class OAuthClientFilter extends OncePerRequestFilter {
	protected final Logger logger = LoggerFactory.getLogger(OAuthClientFilter.class);

	protected final SecurityOAuth2Properties properties;

	private final OAuthRSProvider provider;

	/**
	 * Places where Oltu's request parser looks for the access token: header, query, body and
	 * cookie.
	 */
	private ParameterStyle[] parameterStyles = { ParameterStyle.HEADER, ParameterStyle.QUERY, ParameterStyle.BODY, ParameterStyle.COOKIE };

	public OAuthClientFilter(SecurityOAuth2Properties properties, OAuthRSProvider provider) {
		this.properties = properties;
		this.provider = provider;
	}

	@Override
	protected String getAlreadyFilteredAttributeName() {
		// Marks the request under a name tied to this class, so subclasses share one
		// once-per-request marker, apart from other OncePerRequestFilter types.
		return OAuthClientFilter.class.getName() + ".FILTERED";
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
		try {
			OAuthDecision decision = getOAuthDecisionFromSession(request);
			if (decision == null) {
				decision = getOAuthDecisionFromAccessToken(request);
			}
			// Set before the chain runs, so downstream code sees either a session decision, a
			// token decision, a FailedOAuthDecision or null.
			OAuthDecisionHolder.setOAuthDecision(decision);
			filterChain.doFilter(request, response);
		} catch (OAuthSystemException e) {
			throw new ServletException(e);
		} finally {
			// In finally, so the decision never outlives this request, even when the chain throws.
			OAuthDecisionHolder.remove();
		}
	}

	protected OAuthDecision getOAuthDecisionFromSession(HttpServletRequest request) {
		// Passing false never creates a session, so token-only clients stay sessionless.
		HttpSession session = request.getSession(false);
		if (session != null && session.getAttribute(AuthenticationFilter.USER_ASSERTION) != null) {
			@SuppressWarnings("unchecked")
			Map<String, Object> userInfo = (Map<String, Object>) session.getAttribute(AuthenticationFilter.USER_ASSERTION);
			SimpleOAuthDecision simpleOAuthDecision = new SimpleOAuthDecision();
			simpleOAuthDecision.setAuthorized(true);
			// The client id comes from configuration, because a session login carries no client
			// header.
			simpleOAuthDecision.setOAuthClient(new SimpleOAuthClient(properties.getClient().getClientId()));
			// The "id" entry must be a String or null for this cast, and the whole map becomes the
			// principal's attributes.
			simpleOAuthDecision.setPrincipal(new SimplePrincipal((String) userInfo.get("id"), userInfo));
			simpleOAuthDecision.setAccessToken((String) session.getAttribute(AuthenticationFilter.ACCESS_TOKEN_ATTR_NAME));
			if (logger.isDebugEnabled()) {
				logger.debug("从会话中获得身份信息。");
			}
			return simpleOAuthDecision;
		}
		return null;
	}

	protected OAuthDecision getOAuthDecisionFromAccessToken(HttpServletRequest request) throws OAuthSystemException {
		OAuthDecision decision = null;
		OAuthAccessResourceRequest oauthRequest = null;
		try {
			// The constructor throws OAuthProblemException when the request yields no usable
			// token, with checkMutilToken passed through to that check.
			oauthRequest = new OAuthAccessResourceRequest(properties.isCheckMutilToken(), request, parameterStyles);
			if (logger.isDebugEnabled()) {
				logger.debug("从请求中获得访问令牌。");
			}
		} catch (OAuthProblemException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("无法从请求中获得访问令牌。");
			}
			// oauthRequest stays null here, so the validation block below is skipped and this
			// failure is returned.
			decision = new FailedOAuthDecision(e);
		}
		if (oauthRequest != null) {
			String accessToken = oauthRequest.getAccessToken();
			try {
				// The resource-server id is passed as null, so the provider checks only the token
				// and the request.
				decision = provider.validateRequest(null, accessToken, request);
				if (logger.isDebugEnabled()) {
					logger.debug("访问令牌校验成功。");
				}		
			} catch (OAuthProblemException e) {
				// A rejected token is logged as a warning with the URI and handed downstream as a
				// failure, not thrown.
				decision = new FailedOAuthDecision(e);
				if (logger.isWarnEnabled()) {
					logger.warn("请求" + request.getRequestURI() + "资源，使用无效的令牌。", e);
				}
			}
		}
		return decision;
	}
}
