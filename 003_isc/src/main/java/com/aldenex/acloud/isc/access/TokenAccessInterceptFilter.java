/*
 * Servlet filter that requires each request outside the configured exclusions to carry an
 * identified user who passes the ISC URL check. getUserId reuses a uid already held in
 * CurrentPrincipalHolder. Otherwise it resolves the access token through the OAuthRSProvider and
 * stores the token, uid and user info in the holder. canAccess then asks IscAccessInterceptHandler
 * using the lookup path and app id. doFilterInternal sets 401 or 403 and stops, or runs the chain
 * and clears the holder afterwards so this request's identity is not left behind.
 */
package com.aldenex.acloud.isc.access;

import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;
import com.aldenex.acloud.isc.IscApiProperties;
import com.aldenex.acloud.isc.IscAppIdUtils;
import com.aldenex.acloud.isc.IscAppProperties;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.message.types.ParameterStyle;
import org.apache.oltu.oauth2.rs.request.OAuthAccessResourceRequest;
import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.springframework.web.client.RestClientException;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

/**
 * ISC访问令牌拦截过滤器。
 *
 */
public class TokenAccessInterceptFilter extends OncePerRequestFilter {
    private OAuthRSProvider oauthRSProvider;

    private UrlPathHelper urlPathHelper = new UrlPathHelper();

    private IscAccessInterceptHandler iscAccessInterceptHandler;

    private IscAppProperties iscAppProperties;

    private AccessInterceptProperties accessInterceptProperties;

    public TokenAccessInterceptFilter(OAuthRSProvider oauthRSProvider, AccessInterceptProperties accessInterceptProperties,
                                      IscAppProperties iscAppProperties, IscApiProperties iscApiProperties) {
        this.oauthRSProvider = oauthRSProvider;
        this.iscAppProperties = iscAppProperties;
        this.accessInterceptProperties = accessInterceptProperties;
        // The handler is created here with its own RestTemplate, separate from the injected one
        // that the provider uses for token lookups.
        this.iscAccessInterceptHandler = new IscAccessInterceptHandler(iscApiProperties);
    }

    /**
     * Paths containing one of the comma-separated exclude entries, or ending in "." and one of the
     * excludeSuffixList entries, pass without a token.
     */
    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) {
        String requestUri = urlPathHelper.getLookupPathForRequest(request);
        // defaultString turns an unset property into "", which split yields as an empty array, so
        // an unset list excludes nothing. With a suffix list of "js, css", the path
        // "/app/main.css" is skipped because each entry is trimmed.
        for (String suffix : StringUtils.split(StringUtils.defaultString(accessInterceptProperties.getExcludeSuffixList()), ',')) {
            if (requestUri.endsWith("." + suffix.trim())) {
                return true;
            }
        }
        for (String exclude : StringUtils.split(StringUtils.defaultString(accessInterceptProperties.getExclude()), ',')) {
            // This is a substring test anywhere in the path: the exclude "/public" also skips
            // "/api/public-data".
            if (requestUri.contains(exclude.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A request without a user gets 401, and one the ISC check refuses gets 403 and the identity
     * cleared. Neither reaches the chain.
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String userId;
        try {
            userId = getUserId(request);
        } catch (OAuthProblemException | RestClientException e) {
            // No token, or one the token service does not answer for with a user: no user.
            userId = null;
        }
        // Blank covers null, empty and whitespace-only ids, so a token whose user info has no "id"
        // entry is answered with 401 like a missing token.
        if (StringUtils.isBlank(userId)) {
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        if (!canAccess(userId, request)) {
            // Clears whatever getUserId stored, because the finally block below is never reached
            // on this path.
            CurrentPrincipalHolder.clear();
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        try {
            filterChain.doFilter(request, response);
        } finally {
            //销毁当前身份到线程上下文的临时身份。
            CurrentPrincipalHolder.clear();
        }
    }

    /**
     * 获取当前用户ID，必要时通过访问令牌校验并初始化当前身份。
     */
    protected String getUserId(HttpServletRequest request) {
        // When an identity is already held, token parsing and the remote user-info call are
        // skipped entirely.
        String userId = CurrentPrincipalHolder.getUid();
        if (StringUtils.isBlank(userId)) {
            // The token may come from any of the three listed parameter styles: header, cookie or
            // body.
            OAuthAccessResourceRequest accessResourceRequest = new OAuthAccessResourceRequest(request, ParameterStyle.HEADER, ParameterStyle.COOKIE, ParameterStyle.BODY);
            // The cast holds while the provider returns IscUserOAuthDecision, as TokenProvider
            // does. A different decision type would throw ClassCastException, which
            // doFilterInternal does not catch.
            IscUserOAuthDecision decision = (IscUserOAuthDecision) oauthRSProvider.validateRequest(null, accessResourceRequest.getAccessToken(), request);
            if (decision != null) {
                userId = decision.getUserId();
                //当前用户令牌包含用户身份，会话保存用户令牌。 初始化用户属性。
                CurrentPrincipalHolder.setAcessToken(accessResourceRequest.getAccessToken());
                CurrentPrincipalHolder.setUid(decision.getUserId());
                CurrentPrincipalHolder.setAttributes(decision.getUserInfo());
            }
        }
        return userId;
    }


    /**
     * 用户是否可以访问。
     */
    protected boolean canAccess(String userId, HttpServletRequest request) {
        // Uses the same lookup path as shouldNotFilter, so the exclusions and the ISC check see
        // one form of the path.
        String requestUri = urlPathHelper.getLookupPathForRequest(request);
        // The configured app id is passed to IscAppIdUtils along with the request, and the result
        // becomes the app segment of the ISC check URL.
        String appId = IscAppIdUtils.getAppId(request, iscAppProperties.getAppId());
        return iscAccessInterceptHandler.canAccess(appId, userId, requestUri, request);
    }
}
