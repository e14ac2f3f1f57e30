package com.aldenex.acloud.isc.token.endpoint;

import static org.junit.Assert.assertEquals;

import com.aldenex.acloud.isc.SsoClientProperties;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TokenEndpointTest {

    @Test
    public void ticketIsCheckedForAServiceOfThisApplicationOnly() {
        SsoClientProperties properties = new SsoClientProperties();
        properties.setRedirectUri("http://app.test/");
        TokenEndpoint endpoint = new TokenEndpoint(null, properties, null, null, null);
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/oauth/token");
        // The mock does not build a query string from its parameters, so one is set by hand.
        request.setQueryString("service=...");
        request.setParameter("service", "http://app.test/page");
        assertEquals("http://app.test/page", endpoint.constructServiceUrl(request, new MockHttpServletResponse()));
        request.setParameter("service", "http://other.test/");
        assertEquals("http://app.test/", endpoint.constructServiceUrl(request, new MockHttpServletResponse()));
    }
}
