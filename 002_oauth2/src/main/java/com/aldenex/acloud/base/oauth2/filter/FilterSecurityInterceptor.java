/*
 * Checks each request in two stages: first that an authorized OAuthDecision is present, then that
 * the decision manager allows the resolved request URI. A missing or unauthorized decision ends in
 * an exception before any URL check. The URL check can be switched off in the properties, and URIs
 * matched by the ignored matcher need only a login. When the decision manager rejects with an
 * OAuthProblemException, an AccessDeniedApplicationEvent carrying the decision and URI is
 * published for the access-denied listeners, and the exception is rethrown. Its @Order value,
 * HIGHEST_PRECEDENCE + 400, sorts it after LogoutFilter's + 150.
 */
package com.aldenex.acloud.base.oauth2.filter;

import com.aldenex.acloud.base.oauth2.AccessDecisionManager;
import com.aldenex.acloud.base.oauth2.FailedOAuthDecision;
import com.aldenex.acloud.base.oauth2.FilterInvocation;
import com.aldenex.acloud.base.oauth2.IgnoredMatcher;
import com.aldenex.acloud.base.oauth2.OAuthDecisionHolder;
import com.aldenex.acloud.base.oauth2.RequestUriResolver;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.event.AccessDeniedApplicationEvent;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.oltu.oauth2.common.error.OAuthError;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * URL授权过滤器。<br>
 * 1 检查是否已经授权。<br>
 * 2 检查是否有权限。<br>
 *
 * @see  javax.servlet.http.HttpServletRequest#getRequestURL()
 * @see  javax.servlet.http.HttpServletRequest#getRequestURI()
 * @see javax.servlet.http.HttpServletRequest#getServletPath()
 * @see  javax.servlet.http.HttpServletRequest#getContextPath()
 * */
@Order(Ordered.HIGHEST_PRECEDENCE + 400)
public class FilterSecurityInterceptor extends OncePerRequestFilter {
    protected final AccessDecisionManager accessDecisionManager;
    protected final RequestUriResolver requestUriResolver;
    protected final SecurityOAuth2Properties securityOAuth2Properties;
    private final IgnoredMatcher ignoredMatcher;
    private final ApplicationEventPublisher applicationEventPublisher;

    public FilterSecurityInterceptor(AccessDecisionManager accessDecisionManager, SecurityOAuth2Properties securityOAuth2Properties,
                                     IgnoredMatcher ignoredMatcher, ApplicationEventPublisher applicationEventPublisher, RequestUriResolver requestUriResolver) {
        this.accessDecisionManager = accessDecisionManager;
        this.securityOAuth2Properties = securityOAuth2Properties;
        this.ignoredMatcher = ignoredMatcher;
        this.applicationEventPublisher = applicationEventPublisher;
        this.requestUriResolver = requestUriResolver;
    }

    @Override
    protected String getAlreadyFilteredAttributeName() {
        // A fixed marker based on this class, so subclasses share one already-filtered flag.
        return FilterSecurityInterceptor.class.getName()+".FILTERED";
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // The decision is read from OAuthDecisionHolder, which must be filled before this filter
        // runs; without one the request is rejected as invalid.
        if(OAuthDecisionHolder.getOAuthDecision() == null){
            throw OAuthProblemException.error(OAuthError.ResourceResponse.INVALID_REQUEST, "未认证的请求。");
        }

        if(!OAuthDecisionHolder.getOAuthDecision().isAuthorized()){
            OAuthDecision oAuthDecision = OAuthDecisionHolder.getOAuthDecision();
            // A FailedOAuthDecision rethrows the throwable stored with it; any other unauthorized
            // decision gets a generic invalid-request error.
            if(oAuthDecision instanceof FailedOAuthDecision){
                FailedOAuthDecision failedOAuthDecision = (FailedOAuthDecision) oAuthDecision;
                if(failedOAuthDecision.getThrowable() != null){
                    throw failedOAuthDecision.getThrowable();
                }
            } else {
                throw OAuthProblemException.error(OAuthError.ResourceResponse.INVALID_REQUEST, "未认证的请求。");
            }
        }

        // The access-control switch is checked only after authentication, so turning it off still
        // requires an authorized caller.
        if(!securityOAuth2Properties.getAccessControl().isEnabled()) {
            if (logger.isDebugEnabled()) {
                logger.debug("关闭了URL权限访问控制功能");
            }
            filterChain.doFilter(request, response);
            return;
        }

        // The URI comes from RequestUriResolver, so the form passed to the decision manager, and
        // logged, depends on that resolver.
        String requestUri = getReqeustUri(request);
        // A match here skips only the permission check; authentication has already been enforced
        // above.
        if (ignoredMatcher.match(request)) {
            if (logger.isDebugEnabled()) {
                logger.debug("URL [" + requestUri + "] 只需要登录即可访问");
            }
            filterChain.doFilter(request, response);
            return;
        }

        try {
            // decide signals denial by throwing; returning normally means the request is allowed.
            this.accessDecisionManager.decide(OAuthDecisionHolder.getOAuthDecision(), new FilterInvocation(request, response, filterChain, requestUri));
        } catch (OAuthProblemException e) {
            // 发布【非法的访问】事件
            this.publishAccessDeniedEvent(requestUri);
            // The event is published before the rethrow, so with Spring's default synchronous
            // event handling, listeners finish before the error leaves this filter.
            throw e;
        }

        filterChain.doFilter(request, response);
    }

    protected void publishAccessDeniedEvent(final String requestUri){
        // Reads the decision from the holder again, so it must still be set when the event is
        // published.
        applicationEventPublisher.publishEvent(new AccessDeniedApplicationEvent(OAuthDecisionHolder.getOAuthDecision(), requestUri));
    }

    protected String getReqeustUri(HttpServletRequest request){
        return this.requestUriResolver.getRequestURI(request);
    }
}
