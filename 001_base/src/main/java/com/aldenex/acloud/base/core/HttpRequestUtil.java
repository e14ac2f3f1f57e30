/*
 * Static helpers over the servlet request and response. Two of them read a header or a parameter
 * and turn empty into null. The third expires the session cookie in the browser, using the
 * server.session.cookie settings.
 */
package com.aldenex.acloud.base.core;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.autoconfigure.web.ServerProperties;

/**
 * HTTP请求辅助类。
 */
public class HttpRequestUtil {

    /**
     * 请求头的值，没有或为空时返回null。
     */
    public static String getHeaderValue(HttpServletRequest request, String name) {
        String value = request.getHeader(name);
        // Only null and "" become null; whitespace such as " " is returned unchanged, because
        // isEmpty does not trim.
        return StringUtils.isEmpty(value) ? null : value;
    }

    /**
     * 请求参数的值，没有或为空时返回null。
     */
    public static String getParameterValue(HttpServletRequest request, String name) {
        String value = request.getParameter(name);
        return StringUtils.isEmpty(value) ? null : value;
    }

    /**
     * 按server.session.cookie.*的名称、域、路径删除浏览器中的会话COOKIE，未配置名称时为JSESSIONID。
     */
    public static void removeHttpSessionCookie(HttpServletRequest request, HttpServletResponse response,
            ServerProperties serverProperties) {
        ServerProperties.Session.Cookie config = serverProperties.getSession().getCookie();
        // isBlank is used here, so a configured name of only spaces also falls back to JSESSIONID.
        // The cookie's value is empty.
        Cookie sessionCookie = new Cookie(StringUtils.isBlank(config.getName()) ? "JSESSIONID" : config.getName(), "");
        if (config.getDomain() != null) {
            sessionCookie.setDomain(config.getDomain());
        }
        // Domain and path have to match the original cookie for the browser to replace it; max age
        // 0 then makes the browser delete it at once.
        sessionCookie.setPath(config.getPath());
        sessionCookie.setMaxAge(0);
        if (config.getSecure() != null) {
            sessionCookie.setSecure(config.getSecure());
        }
        if (config.getHttpOnly() != null) {
            sessionCookie.setHttpOnly(config.getHttpOnly());
        }
        response.addCookie(sessionCookie);
    }
}
