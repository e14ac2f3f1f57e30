/*
 * Extends the ISC ticket validation filter to add two steps after the parent accepts a ticket.
 * When the token cookie is enabled, it writes the access token taken from the request into that
 * cookie. It then hands the existing session, if any, to the SessionManager. Its @Order value of
 * +250 from highest precedence places it between the ISC authentication filter at +200 and the
 * assertion thread-local filter at +300.
 */
package com.aldenex.acloud.isc.acloud;

import com.aldenex.acloud.isc.SsoClientProperties;
import com.aldenex.acloud.isc.util.AccessTokenUtil;
import com.evtevia.isc.ualogin.client.filter.IscSSO20ProxyReceivingTicketValidationFilter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.javafilter.validation.Assertion;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.util.CookieGenerator;

/**
 * 定制Proxy20票据确认过滤器。
 *
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 250)
public class CustomSSO20ProxyReceivingTicketValidationFilter extends IscSSO20ProxyReceivingTicketValidationFilter {

    private final SsoClientProperties ssoClientProperties;

    private final SessionManager sessionManager;

    private final CookieGenerator cookieGenerator;

    public CustomSSO20ProxyReceivingTicketValidationFilter(SsoClientProperties ssoClientProperties, SessionManager sessionManager) {
        this.ssoClientProperties = ssoClientProperties;
        this.sessionManager = sessionManager;
        this.cookieGenerator = ssoClientProperties.getTokenCookie().getCookieGenerator();
    }

    @Override
    protected void onSuccessfulValidation(HttpServletRequest request, HttpServletResponse response, Assertion assertion) {
        // The parent's handling runs first. getSession(false) below then returns the session as it
        // stands, or null if none exists.
        super.onSuccessfulValidation(request, response, assertion);
        if (ssoClientProperties.getTokenCookie().isEnabled()) {
            cookieGenerator.addCookie(response, AccessTokenUtil.getAccessToken(request));
        }
        //SSO成功认证后，对会话即行处理。
        sessionManager.addSession(request.getSession(false));
    }
}
