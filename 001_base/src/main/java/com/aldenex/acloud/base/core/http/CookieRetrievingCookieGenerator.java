/*
 * Extends Spring's CookieGenerator so cookies can be written, removed and read through a context
 * object of type T, from which subclasses pull the servlet request and response. addCookie chooses
 * between the configured max age and a longer remember-me age, based on a request parameter. Every
 * write goes through createCookie and HttpCookieBuilder, so add, remove and read all use the same
 * name, domain and path.
 */
package com.aldenex.acloud.base.core.http;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.util.CookieGenerator;
import org.springframework.web.util.WebUtils;

/**
 * 可自动从请求中获取COOKIE值的 {@link CookieGenerator}。
 *
 * @param <T> 传入的自定义对象类型，在需要读取请求时使用。
 */
public abstract class CookieRetrievingCookieGenerator<T> extends CookieGenerator {

    /**
     * 记住我COOKIE的时长，单位秒，默认约3个月。
     */
    private int rememberMeMaxAge = 7889231;

    /**
     * 增加COOKIE。
     *
     * @param cookieValue 存放到COOKIE的值。
     * @param context     自定义对象。
     * @param response    {@link HttpServletResponse}。
     */
    public void addCookie(T context, HttpServletResponse response, String cookieValue) {
        // The request comes from the context, but the response is passed in. A remember-me
        // parameter that is absent, empty or only whitespace counts as not chosen.
        HttpServletRequest request = getHttpServletRequest(context);
        if (!StringUtils.hasText(request.getParameter(getRememberMeParamterName()))) {
            addCookieInternal(context, response, cookieValue);
        } else {
            // In the remember-me branch, the default of 7889231 seconds is about 91.3 days, and
            // getCookieMaxAge is ignored.
            HttpCookieBuilder cookie = createCookie(context, cookieValue);
            cookie.setCookieMaxAge(rememberMeMaxAge);
            if (isCookieSecure()) {
                cookie.setCookieSecure(true);
            }
            if (isCookieHttpOnly()) {
                cookie.setCookieHttpOnly(true);
            }
            cookie.addTo(response);
        }
    }

    /**
     * 删除COOKIE。
     *
     * @param context 自定义对象。
     */
    public void removeCookie(T context) {
        // Unlike addCookie, this method takes the response from the context.
        HttpServletResponse response = getHttpServletResponse(context);
        // An empty value with max age 0 tells the browser to drop the cookie. Building it through
        // createCookie keeps the name, domain and path equal to the stored cookie, which the
        // browser needs in order to replace it.
        HttpCookieBuilder cookie = createCookie(context, "");
        cookie.setCookieMaxAge(0);
        if (isCookieSecure()) {
            cookie.setCookieSecure(true);
        }
        if (isCookieHttpOnly()) {
            cookie.setCookieHttpOnly(true);
        }
        cookie.addTo(response);
        if (logger.isDebugEnabled()) logger.debug("Removed cookie with name [" + getCookieName() + "]");
    }

    public void addCookieInternal(T context, HttpServletResponse response, String cookieValue) {
        Assert.notNull(response, "HttpServletResponse must not be null");
        HttpCookieBuilder cookie = createCookie(context, cookieValue);
        // A null max age leaves the servlet Cookie at its default of -1, which makes it a session
        // cookie.
        Integer maxAge = getCookieMaxAge();
        if (maxAge != null) {
            cookie.setCookieMaxAge(maxAge);
        }
        if (isCookieSecure()) {
            cookie.setCookieSecure(true);
        }
        // 添加HttpOnly属性
        if (isCookieHttpOnly()) {
            cookie.setCookieHttpOnly(true);
        }
        cookie.addTo(response);

        if (logger.isDebugEnabled()) {
            logger.debug("Added cookie with name [" + getCookieName() + "]");
        }
    }

    /**
     * The domain is copied only when one is configured, so a null domain gives a host-only cookie.
     * The path is always set.
     */
    protected HttpCookieBuilder createCookie(T context, String cookieValue) {
        HttpCookieBuilder cookieBuilder = new HttpCookieBuilder();
        cookieBuilder.setCookieName(getCookieName(context)).setCookieValue(cookieValue);
        if (getCookieDomain() != null) cookieBuilder.setCookieDomain(getCookieDomain());
        cookieBuilder.setCookiePath(getCookiePath());
        return cookieBuilder;
    }

    /**
     * 确定要读取的COOKIE名。
     *
     * @param context 自定义对象。
     * @return COOKIE名。
     */
    public String getCookieName(T context) {
        // The default ignores the context. Overriding it changes the name used by both
        // createCookie and retrieveCookieValue.
        return getCookieName();
    }

    @Override
    public String getCookieName() {
        return super.getCookieName();
    }

    /**
     * Returns the value of the first request cookie whose name matches, or null when there is
     * none.
     */
    public String retrieveCookieValue(T context) {
        HttpServletRequest request = getHttpServletRequest(context);
        Cookie cookie = WebUtils.getCookie(request, getCookieName(context));
        return cookie == null ? null : cookie.getValue();
    }

    /**
     * Only the remember-me branch of addCookie reads this value.
     */
    public void setRememberMeMaxAge(int rememberMeMaxAge) {
        this.rememberMeMaxAge = rememberMeMaxAge;
    }

    /**
     * 从自定义对象中获取 {@link HttpServletRequest}。
     *
     * @param context 自定义对象。
     * @return {@link HttpServletRequest}。
     */
    public abstract HttpServletRequest getHttpServletRequest(T context);

    /**
     * 从自定义对象中获取 {@link HttpServletResponse}。
     *
     * @param context 自定义对象。
     * @return {@link HttpServletResponse}。
     */
    public abstract HttpServletResponse getHttpServletResponse(T context);

    /**
     * 获取记住我的参数名，用于判断登录参数中用户是否选择过"记住我"。
     *
     * @return COOKIE的参数名。
     */
    public abstract String getRememberMeParamterName();

}
