/*
 * Checks that a request the token filter refuses with 403 leaves no user id in
 * CurrentPrincipalHolder. The ISC API prefix points at localhost port 1, where no service is
 * expected to listen.
 */
package com.aldenex.acloud.isc.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;
import com.aldenex.acloud.isc.IscApiProperties;
import com.aldenex.acloud.isc.IscAppProperties;

import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TokenAccessInterceptFilterTest {

    @Test
    public void refusedRequestLeavesNoIdentityOnTheThread() throws Exception {
        IscApiProperties api = new IscApiProperties();
        api.setServiceUrlPrefix("http://localhost:1/isc");
        TokenAccessInterceptFilter filter = new TokenAccessInterceptFilter(
                (rsId, token, req) -> new IscUserOAuthDecision(Collections.singletonMap("id", "u1")),
                new AccessInterceptProperties(), new IscAppProperties(), api);
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page");
        // The bearer header makes the filter pass the request's token to the provider.
        request.addHeader("Authorization", "Bearer t1");
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(request, response, new MockFilterChain());
        assertEquals(403, response.getStatus());
        // A leftover u1 here would give the next request handled on this thread the previous
        // user's identity.
        assertNull(CurrentPrincipalHolder.getUid());
    }
}
