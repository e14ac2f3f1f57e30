/*
 * Drives an OAuth2 authorization-code login for each request. A request whose OAuthDecision is
 * already authorized passes through. A request carrying a "code" parameter is exchanged for an
 * access token, and that token is used to fetch user information; the result then goes to the
 * login-success strategy, and any exception goes to the login-fail strategy. Every other request
 * triggers a request for a new code. Subclasses supply the three protocol calls, and
 * initFilterBean fills in default success and fail strategies built from the properties.
 */
package com.aldenex.acloud.base.oauth2.filter;

import com.aldenex.acloud.base.oauth2.HttpRedirectStrategy;
import com.aldenex.acloud.base.oauth2.LoginFailStrategy;
import com.aldenex.acloud.base.oauth2.LoginSuccessStrategy;
import com.aldenex.acloud.base.oauth2.OAuthDecisionHolder;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.ZuulUrlHelper;
import com.aldenex.acloud.base.oauth2.support.DefaultHttpRedirectStrategy;
import com.aldenex.acloud.base.oauth2.support.DefaultLoginFailStrategy;
import com.aldenex.acloud.base.oauth2.support.DefaultLoginSuccessStrategy;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 应用登录过滤器。<br>
 * 1 自动登录（自动重定向到授权服务）。<br>
 * 2 授权认证。<br>
 * 3 获取访问令牌。<br>
 * */
public abstract class AuthenticationFilter extends OncePerRequestFilter {
    /**
     * Keys are prefixed with the canonical class name so they don't collide with other session or
     * request attributes.
     */
    public static final String USER_ASSERTION = AuthenticationFilter.class.getCanonicalName() + ".assertion";
    public static final String UID_ATTR_NAME = AuthenticationFilter.class.getCanonicalName() + ".uid";
    public static final String ACCESS_TOKEN_ATTR_NAME = AuthenticationFilter.class.getCanonicalName() + ".accessToken";
    public static final String REQUEST_URL_ATTR_NAME = AuthenticationFilter.class.getCanonicalName() + ".requestUrl";
    protected Logger logger = LoggerFactory.getLogger(getClass());
    protected final SecurityOAuth2Properties properties;
    protected HttpRedirectStrategy redirectStrategy = new DefaultHttpRedirectStrategy();

    private LoginSuccessStrategy loginSuccessStrategy;
    private LoginFailStrategy loginFailStrategy;

    public AuthenticationFilter(SecurityOAuth2Properties properties) {
        this.properties = properties;
    }

    @Override
    protected String getAlreadyFilteredAttributeName() {
        // The marker uses this base class's name instead of the subclass's, so
        // OncePerRequestFilter treats all subclasses as one filter: once any of them has run for a
        // request, the others skip it.
        return AuthenticationFilter.class.getName()+".FILTERED";
    }

    @Override
    protected void initFilterBean() throws ServletException {
        super.initFilterBean();
        // Defaults are built here, after construction, because both strategies need the injected
        // properties.
        if (loginSuccessStrategy == null) {
            this.loginSuccessStrategy = new DefaultLoginSuccessStrategy(properties);
        }
        if (loginFailStrategy == null) {
            this.loginFailStrategy = new DefaultLoginFailStrategy(properties);
        }
    }

    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        String requestURI = request.getRequestURI();
        if(logger.isDebugEnabled()) {
            logger.debug("Request URI : " + requestURI);
        }

        // 访问令牌合法且授权合法的话，直接放行请求。
        if(OAuthDecisionHolder.getOAuthDecision() != null && OAuthDecisionHolder.getOAuthDecision().isAuthorized()) {
            if(logger.isDebugEnabled()) {
                logger.debug("请求身份信息合法，允许用户请求资源。");
            }
            filterChain.doFilter(request, response);
            return;
        }

        // 获得授权码，尝试从认证服务器获得访问令牌。
        if (this.hasAuthorizationCode(request)) {
            try {
                if(logger.isDebugEnabled()) {
                    logger.debug("获得授权码，尝试从登录服务获得访问令牌。");
                }
                // The steps run in order: token from code, user resource with that token, then
                // success handling. A failure at any step skips the rest and goes to onLoginFail.
                Object accessToken = this.requestAccessToken(request, response);
                String resource = this.requestResource(request, response, accessToken);
                this.onLoginSuccess(request, response, resource, accessToken);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                this.onLoginFail(request, response, e);
            }

            // In both outcomes the request is not passed down the chain, so the success or fail
            // strategy owns the response.
            return;
        }

        // 进入登录地址，应继续向认证服务器请求授权码。
        if (requestURI.equals(properties.getClient().getLoginUriPath()) && logger.isDebugEnabled()) {
            logger.debug("Forced to login: " + properties.getClient().getLoginUriPath() + ", Request URI : " + requestURI);
        }

        // With no configured redirect URI, the URL the user asked for is stored in the session,
        // which is created if needed, so it can be read back after the login round trip.
        if(properties.getClient().getRedirectUri() == null) {
            String redirectUri = ZuulUrlHelper.getRequestUrl(request);
            HttpSession session = request.getSession(true);
            session.setAttribute(REQUEST_URL_ATTR_NAME, redirectUri);
        }

        // The String result is not used here; the subclass writes the response.
        this.requestAuthorizationCode(request, response);
        return;
    }

    /** 请求认证服务器获得授权码。*/
    protected abstract String requestAuthorizationCode(HttpServletRequest request, HttpServletResponse response) throws IOException;
    /** 请求认证服务器获得访问令牌。*/
    protected abstract Object requestAccessToken(HttpServletRequest request, HttpServletResponse response) throws IOException;
    /** 请求资源服务器获得登录用户信息。*/
    protected abstract String requestResource(HttpServletRequest request, HttpServletResponse response, Object accessToken) throws IOException;

    protected boolean isLogout(HttpServletRequest servletRequest) {
        return servletRequest.getRequestURI().equals(properties.getClient().getLogoutUriPath());
    }

    /**
     * The parameter counts as present even when its value is empty; its name comes from
     * getArtifactParameterName, "code" by default.
     */
    protected boolean hasAuthorizationCode(HttpServletRequest servletRequest) {
        return  servletRequest.getParameter(getArtifactParameterName()) != null;
    }

    protected void onLoginSuccess(HttpServletRequest servletRequest, HttpServletResponse servletResponse, String resource, Object accessToken) throws Exception {
        this.loginSuccessStrategy.onSuccess(servletRequest, servletResponse, resource, accessToken);
    }

    protected void onLoginFail(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Exception e) throws ServletException, IOException {
        this.loginFailStrategy.onFail(servletRequest, servletResponse, e);
    }

    public String getArtifactParameterName() {
        return "code";
    }

    /**
     * Does not create a session. Returns null when there is no session or no token attribute, and
     * throws ClassCastException if the attribute is not a String.
     */
    public static String getAccessToken(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            return (String) session.getAttribute(ACCESS_TOKEN_ATTR_NAME);
        }
        return null;
    }
}
