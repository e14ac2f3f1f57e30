/*
 * Servlet filter that, once per request, gathers the caller's UID, attribute map, access token and
 * device id, stores them in CurrentPrincipalHolder for the handling thread, and clears the holder
 * after the chain returns. UID, attributes and token are each found through a fallback chain:
 * Spring Security's context, then OAuthDecisionHolder, then request headers or parameters, with
 * the first two skipped when their classes are absent. Header names for the UID and attributes
 * come from CurrentPrincipalProperties. When those properties ask for it, the rest of the chain
 * receives a wrapper that reports the UID as the user principal.
 */
package com.aldenex.acloud.base.principal.filter;

import com.aldenex.acloud.base.core.HttpRequestUtil;
import com.aldenex.acloud.base.oauth2.OAuthDecisionHolder;
import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;
import com.aldenex.acloud.base.principal.CurrentPrincipalProperties;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.Principal;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.apache.oltu.oauth2.rsfilter.SimplePrincipal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.json.JsonParserFactory;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.util.ClassUtils;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 初始化{@link CurrentPrincipalHolder}的Filter。
 * 
 * 依次尝试从Spring Security、acloud-base-oauth2和请求头中获得登录用户信息，
 * 请求处理结束后清除。
 */
public class CurrentPrincipalContextFilter extends OncePerRequestFilter {

	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Computed once per filter instance with this class's loader, so the Spring Security, Spring
	 * Security OAuth2 and acloud oauth2 lookups below run only when the matching class is on that
	 * classpath.
	 */
	private boolean securityContextEnabled = ClassUtils.isPresent("org.springframework.security.core.context.SecurityContextHolder",
			CurrentPrincipalContextFilter.class.getClassLoader());
	private boolean oauth2AuthenticationEnabled = ClassUtils.isPresent("org.springframework.security.oauth2.provider.OAuth2Authentication",
			CurrentPrincipalContextFilter.class.getClassLoader());
	private boolean oltuFilterEnabled = ClassUtils.isPresent("com.aldenex.acloud.base.oauth2.OAuthDecisionHolder",
			CurrentPrincipalContextFilter.class.getClassLoader());

	/**
	 * Leaves properties null; setProperties must be called before a request arrives, since setUid
	 * reads properties on every path.
	 */
	public CurrentPrincipalContextFilter() {
		super();
	}
	public CurrentPrincipalContextFilter(CurrentPrincipalProperties properties) {
		super();
		this.properties = properties;
	}

	private CurrentPrincipalProperties properties;

	@Override
	protected void initFilterBean() throws ServletException {
		super.initFilterBean();
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request,HttpServletResponse response, FilterChain filterChain) throws ServletException,
			IOException {
		try{
			HttpServletRequest requestToUse = addCurrentPrincipal(request, response);
			filterChain.doFilter(requestToUse, response);
		} finally {
			// Runs even when the chain throws, so a pooled worker thread does not carry this
			// request's principal into the next request.
			CurrentPrincipalHolder.clear();
		}

	}

	/** 为当前的线程添加登录用户信息 */
	protected HttpServletRequest addCurrentPrincipal(HttpServletRequest request, HttpServletResponse response) {
		// The UID step runs first because it may replace the request with a wrapper; the later
		// steps read headers from the returned request, which the wrapper passes through
		// unchanged.
		HttpServletRequest requestToUse = setUid(request);
		setUserAttributes(requestToUse);
		setAccessToken(requestToUse, response);
		setDevId(requestToUse);
		return requestToUse;
	}

	protected HttpServletRequest setUid(HttpServletRequest request) {
		String uid = null;
		if (securityContextEnabled) {
			uid = getUidFromSecurityContext();
			if (logger.isDebugEnabled()) {
				logger.debug("尝试从Spring Security框架中获得身份UID。");
			}
		}
		// A decision that exists but is not authorized is ignored, so lookup falls through to the
		// header.
		if (uid == null && oltuFilterEnabled) {
			OAuthDecision oAuthDecision = OAuthDecisionHolder.getOAuthDecision();
			if (oAuthDecision != null && oAuthDecision.isAuthorized()) {
				uid = OAuthDecisionHolder.getUid();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("尝试从acloud-base-oauth2中获得身份UID。");
			}
		}
		if (uid == null) {
			// The configured header is read only when neither framework supplied a UID.
			uid = HttpRequestUtil.getHeaderValue(request, properties.getHeaderName());
			if (logger.isDebugEnabled()) {
				logger.debug("尝试从请求头中获得身份UID。");
			}
		}
		if (uid != null) {
			// Every UID, whatever its source, is URL-decoded as UTF-8, so a value such as a%40b is
			// stored as a@b.
			uid = decode(uid);
			CurrentPrincipalHolder.setUid(uid);
			// With wrapping enabled the method returns the wrapper at once; without it the
			// original request goes on and only the holder carries the UID.
			if (properties.isRequestWrapper()) {
				return new PrincipalHttpServletRequestWrapper(request, uid);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("成功获得身份UID，绑定身份信息。");
				}
			}
		}
		return request;
	}

	protected void setUserAttributes(HttpServletRequest request) {
		Map<String, Object> attributes = null;
		if (securityContextEnabled) {
			attributes = getAttributesFromSecurityContext();
		}
		if (attributes == null && oltuFilterEnabled) {
			OAuthDecision authDecision = OAuthDecisionHolder.getOAuthDecision();
			if (authDecision != null && authDecision.isAuthorized()) {
				// Assumes an authorized decision holds a SimplePrincipal; any other principal type
				// throws ClassCastException here.
				SimplePrincipal principal = (SimplePrincipal) authDecision.getPrincipal();
				attributes = principal.getAttributes();
			}
		}
		if (attributes == null) {
			attributes = getAttributesFromHeader(request);
		}
		// When no source yields attributes the holder is left unset, so getAttributs returns null
		// for this request.
		if (attributes != null) {
			CurrentPrincipalHolder.setAttributes(attributes);
		}
	}

	protected void setAccessToken(HttpServletRequest request, HttpServletResponse response) {
		String accessToken = null;
		// Token sources are tried in order: security context, OAuthDecisionHolder, the
		// x-oauth-token header, then the access_token request parameter.
		if (securityContextEnabled) {
			accessToken = getAccessTokenFromSecurityContext();
		}
		if (accessToken == null && oltuFilterEnabled) {
			accessToken = OAuthDecisionHolder.getAccessToken();
		}
		if (accessToken == null) {
			accessToken = HttpRequestUtil.getHeaderValue(request, "x-oauth-token");
		}
		if (accessToken == null) {
			accessToken = HttpRequestUtil.getParameterValue(request, "access_token");
		}
		if (accessToken != null) {
			CurrentPrincipalHolder.setAcessToken(accessToken);
		}
	}

	protected void setDevId(HttpServletRequest request){
		String devId=HttpRequestUtil.getHeaderValue(request, "x-acloud-devId");
		// Blank device ids, such as a value of only spaces, are not stored.
		if(StringUtils.isNotBlank(devId)){
			CurrentPrincipalHolder.setDevId(devId);
		}
	}

	protected String getUidFromSecurityContext() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Anonymous tokens are excluded even when they report themselves authenticated, so
		// anonymous requests fall through to the later sources.
		if (authentication != null && authentication.isAuthenticated()
				&& !(authentication instanceof AnonymousAuthenticationToken)) {
			Object principal = authentication.getPrincipal();
			if (principal != null) {
				// Whatever the principal's type, its toString becomes the UID.
				return principal.toString();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected Map<String, Object> getAttributesFromSecurityContext() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null && authentication.isAuthenticated()
				&& !(authentication instanceof AnonymousAuthenticationToken)) {
			// For OAuth2 authentications the map comes from the wrapped user authentication's
			// details, otherwise from the authentication's own details; details that are not a Map
			// give null.
			if (oauth2AuthenticationEnabled && authentication instanceof OAuth2Authentication) {
				OAuth2Authentication auth2Authentication = (OAuth2Authentication) authentication;
				// client credentials tokens carry no user authentication
				if (auth2Authentication.getUserAuthentication() == null) {
					return null;
				}
				Object detail = auth2Authentication.getUserAuthentication().getDetails();
				if (detail instanceof Map) {
					return (Map<String, Object>) detail;
				}
			} else {
				Object detail = authentication.getDetails();
				if (detail instanceof Map) {
					return (Map<String, Object>) detail;
				}
			}
		}
		return null;
	}

	protected String getAccessTokenFromSecurityContext() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null && authentication.isAuthenticated()
				&& !(authentication instanceof AnonymousAuthenticationToken)) {
			if (oauth2AuthenticationEnabled && authentication instanceof OAuth2Authentication) {
				OAuth2Authentication auth2Authentication = (OAuth2Authentication) authentication;
				// Only an OAuth2 authentication yields a token here: its details are cast to
				// OAuth2AuthenticationDetails, which hold the bearer token value; every other
				// authentication type gives null.
				OAuth2AuthenticationDetails detail = (OAuth2AuthenticationDetails) auth2Authentication.getDetails();
				if (detail != null) {
					return detail.getTokenValue();
				}
			}
		}
		return null;
	}

	protected Map<String, Object> getAttributesFromHeader(HttpServletRequest request) {
		String value = HttpRequestUtil.getHeaderValue(request, properties.getUinfoHeaderName());
		if (value != null) {
			// The header is URL-decoded before JSON parsing, matching what
			// CurrentPrincipalInterceptor sends: %7B%22a%22%3A1%7D decodes to {"a":1}, which
			// parses to a map with key a.
			return JsonParserFactory.getJsonParser().parseMap(decode(value));
		}
		return null;
	}

	private String decode(String value) {
		try {
			// The fallback to the raw value covers only an unsupported charset; malformed percent
			// escapes raise IllegalArgumentException, which this catch does not handle.
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void setProperties(CurrentPrincipalProperties properties) {
		this.properties = properties;
	}

	/**
	 * 封装普通的{@link HttpServletRequest}，通过{@link PrincipalHttpServletRequestWrapper#getUserPrincipal()}接口返回一个以UID为名称的{@link Principal}实例。
	 */
	public static class PrincipalHttpServletRequestWrapper extends HttpServletRequestWrapper {

		/**
		 * Fixed when the request is wrapped; getUserPrincipal builds a new Principal on each call,
		 * each reporting this UID as its name.
		 */
		private String uid;

		public PrincipalHttpServletRequestWrapper(HttpServletRequest request, String uid) {
			super(request);
			this.uid = uid;
		}

		@Override
		public Principal getUserPrincipal() {
			return new Principal() {
				@Override
				public String getName() {
					return uid;
				}
			};
		}

		@Override
		public String getRemoteUser() {
			// getRemoteUser reports the same UID as the principal name.
			return uid;
		}

	}
}
