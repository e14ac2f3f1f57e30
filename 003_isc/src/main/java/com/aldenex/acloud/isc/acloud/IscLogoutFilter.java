/*
 * Intercepts GET requests to the configured logout path and logs the user out both locally and at
 * the SSO server; all other requests continue down the chain. doLogout reads the user's source id
 * from the session, then invalidates the session, falling back to a "username" request parameter
 * when no id is found. It removes the token cookie when enabled and the session cookie. iscExit
 * then writes an HTML page whose script auto-posts a form to the SSO logout URL, carrying the
 * encoded service and username.
 */
package com.aldenex.acloud.isc.acloud;

import com.aldenex.acloud.base.core.HttpRequestUtil;
import com.aldenex.acloud.isc.SsoClientProperties;
import com.aldenex.acloud.isc.util.IscSsoUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.jasig.cas.client.javafilter.util.CommonUtils;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * ISC登出过滤器。
 *
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 150)
public class IscLogoutFilter extends OncePerRequestFilter {

    private final SsoClientProperties ssoClientProperties;

    private final ServerProperties serverProperties;

    public IscLogoutFilter(SsoClientProperties ssoClientProperties, ServerProperties serverProperties) {
        this.ssoClientProperties = ssoClientProperties;
        this.serverProperties = serverProperties;
    }

    @Override
    protected String getAlreadyFilteredAttributeName() {
        //重置过滤属性。
        return IscLogoutFilter.class.getName() + ".FILTERED";
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        //判断是否是登出请求，否则执行过滤器中要执行的方法，默认为doFilter。
        if (isLogoutRequest(request, response)) {
            doLogout(request, response);
        } else {
            filterChain.doFilter(request, response);
        }
    }

    /**
     * 判断是否是登出，默认规则：URL同登出路径一致且为GET请求。
     */
    protected boolean isLogoutRequest(HttpServletRequest request, HttpServletResponse response) {
        // The comparison uses getRequestURI, which includes the context path, and must match
        // exactly: under context path "/app", a logout path of "/logout" never matches
        // "/app/logout".
        return "GET".equals(request.getMethod()) && request.getRequestURI().equals(ssoClientProperties.getLogoutPath());
    }

    protected void doLogout(HttpServletRequest request, HttpServletResponse response) throws IOException {
        HttpSession session = request.getSession(false);
        String username = "";
        if (session != null) {
            IscSSOUserBean ssoUserBean = IscSsoUtil.getCurrentUser(session);
            //session使用完成，进行销毁。 session关闭后，尝试读取会报错。
            session.invalidate();
            // A missing SSO user yields a null username, which isBlank below treats like "", so
            // the parameter fallback is tried.
            username = ssoUserBean == null ? null : ssoUserBean.getIscUserSourceId();
        }
        if (StringUtils.isBlank(username)) {
            //尝试从请求中获取username
            username = CommonUtils.safeGetParameter(request, "username");
        }
        if (ssoClientProperties.getTokenCookie().isEnabled()) {
            // Cookies are cleared before iscExit writes the body, because headers can no longer
            // change once the response is committed.
            ssoClientProperties.getTokenCookie().getCookieGenerator().removeCookie(response);
        }
        removeHttpSessionCookie(request, response, serverProperties);
        //isc退出。
        iscExit(request, response, username);
    }

    /**
     * ISC退出。
     *
     * @throws java.io.IOException
     */
    protected void iscExit(HttpServletRequest request, HttpServletResponse resp, String username) throws IOException {
        //用户名经URL编码后再写入页面，防止注入。
        String encodedUsername = username == null ? null : URLEncoder.encode(username, "UTF-8");
        // By this point the username is URL-encoded, so "a b&c" has become "a+b%26c" before it
        // enters the form's action URL.
        StringBuilder html = new StringBuilder();
        html.append("<html><head><script type='text/javascript'>function")
                .append("\t\t logout(){document.logoutForm.submit();}</script></head>");
        // onload submits the form immediately, so the browser POSTs to the SSO logout URL without
        // any user action.
        html.append("<body onload='logout();'>")
                .append("<form name='logoutForm'")
                .append("\t\t action='");
        //固定URL
        html.append(ssoClientProperties.getSsoLogoutUrl()).append("?service=")
                .append(getEncodedServiceName(request)).append("&username=")
                .append(encodedUsername);
        html.append("' method='post'></form></body></html>");
        resp.getWriter().write(html.toString());
    }

    /**
     * This protected hook lets subclasses change how the session cookie is removed; the default
     * delegates to HttpRequestUtil with the ServerProperties.
     */
    protected void removeHttpSessionCookie(HttpServletRequest request,HttpServletResponse response,ServerProperties serverProperties) {
        HttpRequestUtil.removeHttpSessionCookie(request, response, serverProperties);
    }


    /**
     * Passes the request's "service" parameter, possibly null, to SsoClientProperties for
     * encoding. The result is appended unchanged after "?service=".
     */
    protected String getEncodedServiceName(HttpServletRequest request) {
        String service = CommonUtils.safeGetParameter(request, "service");
        return ssoClientProperties.getEncodedServiceName(service);
    }

}
