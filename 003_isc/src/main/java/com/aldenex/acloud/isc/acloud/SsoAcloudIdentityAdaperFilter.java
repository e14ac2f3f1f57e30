/*
 * Puts the SSO user into CurrentPrincipalHolder for the rest of the filter chain. It reads the
 * user from the existing session through IscSsoUtil and sets the user id, an attribute map built
 * by UserInfoConverter, and an access token taken from AccessTokenUtil. The holder is cleared
 * after the chain finishes.
 */
package com.aldenex.acloud.isc.acloud;

import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;
import com.aldenex.acloud.isc.util.AccessTokenUtil;
import com.aldenex.acloud.isc.util.IscSsoUtil;
import com.aldenex.acloud.isc.util.UserInfoConverter;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 适配sso的前段框架的过滤器
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 350)
public class SsoAcloudIdentityAdaperFilter extends OncePerRequestFilter {

	/**
	 * OncePerRequestFilter uses this request attribute name to skip repeat runs within one
	 * request, and the class-specific name keeps that marker separate from other filters.
	 */
	protected String getAlreadyFilteredAttributeName() {
		return SsoAcloudIdentityAdaperFilter.class.getName() + ".FILTERED";
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request,
			HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		IscSSOUserBean principal = IscSsoUtil.getCurrentUser(request);
		// With no logged-in SSO user nothing is set, but the chain still runs and the holder is
		// still cleared.
		if (principal != null) {
			CurrentPrincipalHolder.setUid(principal.getIscUserId());
			CurrentPrincipalHolder.setAttributes(UserInfoConverter
					.getInstance().convertToMap(principal));
			String token = getAccessToken(request);
			if (StringUtils.isNotBlank(token)) {
				CurrentPrincipalHolder.setAcessToken(token);
			}
		}

		try {
			filterChain.doFilter(request, response);
		} finally {
			// The finally block runs whether the chain returns or throws, so this request's
			// principal is not left in the holder afterwards.
			CurrentPrincipalHolder.clear();
		}
	}

	/**
	 * This is an overridable hook, and by default it uses the session id as the token.
	 */
	protected String getAccessToken(HttpServletRequest request) {
		return AccessTokenUtil.getAccessToken(request);
	}

}
