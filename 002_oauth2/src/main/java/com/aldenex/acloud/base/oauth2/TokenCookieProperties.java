package com.aldenex.acloud.base.oauth2;

import org.springframework.web.util.CookieGenerator;

/**
 * The token cookie: whether the access token is written to a cookie at login, and the generator
 * that writes and removes it. Its cookie is named "access_token" unless configured otherwise, the
 * name the OAuth2 resource request reads in its COOKIE style.
 */
public class TokenCookieProperties {

    private boolean enabled = false;

    private CookieGenerator cookieGenerator = new CookieGenerator();

    public TokenCookieProperties() {
        cookieGenerator.setCookieName("access_token");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CookieGenerator getCookieGenerator() {
        return cookieGenerator;
    }
}
