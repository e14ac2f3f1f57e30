/*
 * Collects cookie attributes through chained setters and turns them into a servlet Cookie in
 * build, which addTo then attaches to a response. Optional attributes are left off when unset: no
 * domain when it is null, no max age when it is null, and secure or HttpOnly only when true.
 */
package com.aldenex.acloud.base.core.http;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP的COOKIE建造者。
 */
public class HttpCookieBuilder {

    private String cookieName;
    private String cookieDomain;
    /**
     * Defaults to "/", so the cookie covers the whole site unless another path is set.
     */
    private String cookiePath = "/";
    /**
     * A null value keeps the servlet default instead of writing a max age.
     */
    private Integer cookieMaxAge;
    private boolean cookieSecure = false;
    private boolean cookieHttpOnly = false;
    private String cookieValue;

    public HttpCookieBuilder setCookieName(String cookieName) {
        this.cookieName = cookieName;
        return this;
    }

    public HttpCookieBuilder setCookieDomain(String cookieDomain) {
        this.cookieDomain = cookieDomain;
        return this;
    }

    public HttpCookieBuilder setCookiePath(String cookiePath) {
        this.cookiePath = cookiePath;
        return this;
    }

    public HttpCookieBuilder setCookieMaxAge(Integer cookieMaxAge) {
        this.cookieMaxAge = cookieMaxAge;
        return this;
    }

    public HttpCookieBuilder setCookieSecure(boolean cookieSecure) {
        this.cookieSecure = cookieSecure;
        return this;
    }

    public HttpCookieBuilder setCookieHttpOnly(boolean cookieHttpOnly) {
        this.cookieHttpOnly = cookieHttpOnly;
        return this;
    }

    public HttpCookieBuilder setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
        return this;
    }

    /**
     * Builds the base cookie from name, value, domain and path. Because it is protected and takes
     * the value as an argument, it can be overridden; build adds max age, secure and HttpOnly
     * afterwards.
     */
    protected Cookie createCookie(String cookieValue) {
        Cookie cookie = new Cookie(cookieName, cookieValue);
        if (cookieDomain != null) cookie.setDomain(cookieDomain);
        cookie.setPath(cookiePath);
        return cookie;
    }

    public Cookie build() {
        Cookie cookie = createCookie(cookieValue);
        if (cookieMaxAge != null) cookie.setMaxAge(cookieMaxAge);
        if (cookieSecure) cookie.setSecure(true);
        // 添加HttpOnly属性
        if (cookieHttpOnly) cookie.setHttpOnly(true);
        return cookie;
    }

    /**
     * Each call builds a new Cookie, so calling this twice adds the cookie to the response twice.
     */
    public void addTo(HttpServletResponse response) {
        response.addCookie(build());
    }

}
