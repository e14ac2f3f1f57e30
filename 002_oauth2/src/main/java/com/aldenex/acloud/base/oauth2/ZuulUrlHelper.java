package com.aldenex.acloud.base.oauth2;

import com.aldenex.acloud.base.oauth2.filter.AuthenticationFilter;
import com.aldenex.acloud.base.oauth2.support.ServiceIdHttpServletRequestWarpper;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

/**
 * URLs of a request as the browser sees them behind a gateway such as Zuul, which passes the
 * external host, port, protocol and route prefix in X-Forwarded-* headers.
 */
public abstract class ZuulUrlHelper {

    private static final String FORWARDED_PREFIX = "X-Forwarded-Prefix";

    /** The external URL of the request, with its query. */
    public static String getRequestUrl(HttpServletRequest request) {
        return ServletUriComponentsBuilder.fromRequest(request).build().toUriString();
    }

    /**
     * The login's redirect URI: the configured one, else the URL stored when the login began.
     */
    public static String getRedirectUri(HttpServletRequest request, SecurityOAuth2Properties properties) {
        if (properties.getClient().getRedirectUri() != null) {
            return properties.getClient().getRedirectUri();
        }
        HttpSession session = request.getSession(false);
        return session == null ? null : (String) session.getAttribute(AuthenticationFilter.REQUEST_URL_ATTR_NAME);
    }

    /** The external address of the application's root. */
    public static String getDefaultLogoutSuccessUrl(HttpServletRequest request) {
        return ServletUriComponentsBuilder.fromContextPath(request).path("/").build().toUriString();
    }

    /**
     * The service id the request was routed to: that of a {@link ServiceIdHttpServletRequestWarpper},
     * else the gateway's route prefix without its slashes, else null.
     */
    public static String getServiceId(HttpServletRequest request) {
        ServletRequest current = request;
        while (current instanceof ServletRequestWrapper) {
            if (current instanceof ServiceIdHttpServletRequestWarpper) {
                return ((ServiceIdHttpServletRequestWarpper) current).getServiceId();
            }
            current = ((ServletRequestWrapper) current).getRequest();
        }
        String prefix = StringUtils.strip(request.getHeader(FORWARDED_PREFIX), "/");
        return StringUtils.isEmpty(prefix) ? null : prefix;
    }
}
