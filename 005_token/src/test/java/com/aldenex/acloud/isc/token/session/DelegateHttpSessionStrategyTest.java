/*
 * Checks the lookup order of the combined strategy on one request that gains a session cookie and
 * then a bearer header.
 */
package com.aldenex.acloud.isc.token.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DelegateHttpSessionStrategyTest {

    private final DelegateHttpSessionStrategy strategy = new DelegateHttpSessionStrategy();

    @Test
    public void theAccessTokenWinsOverTheSessionCookieWhichIsTheFallback() {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/users/info");
        assertNull(strategy.getRequestedSessionId(request));
        // No serializer is injected here, so the default SESSION cookie is read.
        request.setCookies(new Cookie("SESSION", "from-cookie"));
        assertEquals("from-cookie", strategy.getRequestedSessionId(request));
        // The header is added while the cookie stays, so the token has to win.
        request.addHeader("Authorization", "Bearer from-token");
        assertEquals("from-token", strategy.getRequestedSessionId(request));
    }
}
