/*
 * Checks how the current principal is resolved and passed on. It does this both over HTTP against
 * the test application and directly through CurrentPrincipalContextFilter with mock requests. Over
 * HTTP, principal headers reach a local echo endpoint. A relay call forwards the uid, the
 * URL-decoded attributes and the token as a Bearer authorization, but not the device id. With the
 * filter, a Spring Security authentication wins over an authorized OAuth decision, which wins over
 * the currentPrincipal header. The token comes from the OAuth decision, or else from the
 * access_token parameter.
 */
package com.aldenex.acloud.base.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aldenex.acloud.base.oauth2.OAuthDecisionHolder;
import com.aldenex.acloud.base.principal.filter.CurrentPrincipalContextFilter;
import com.aldenex.acloud.base.testapp.TestApplication;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.oltu.oauth2.rsfilter.SimpleOAuthDecision;
import org.apache.oltu.oauth2.rsfilter.SimplePrincipal;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = TestApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
public class CurrentPrincipalTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * The security context and the OAuth decision are bound to the thread and would otherwise leak
     * into the next test run on it.
     */
    @After
    public void clear() {
        SecurityContextHolder.clearContext();
        OAuthDecisionHolder.remove();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void principalFromHeadersIsForwardedByTheProxy() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.add("currentPrincipal", "alice");
        // The attributes travel as URL-encoded UTF-8 JSON so non-ASCII values fit in a header; the
        // relay result shows them decoded into a map.
        headers.add("currentPrincipalInfo", URLEncoder.encode("{\"name\":\"爱丽丝\"}", "UTF-8"));
        headers.add("x-oauth-token", "t1");
        headers.add("x-acloud-devId", "dev7");
        Map<String, Object> direct = rest.exchange("/echo/a1", HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody();
        assertEquals("alice", direct.get("uid"));
        assertEquals("t1", direct.get("token"));
        assertEquals("dev7", direct.get("devId"));

        // The relay path re-sends the principal to the echo endpoint. It adds the token as a
        // Bearer authorization and drops the device id header.
        Map<String, Object> relayed = rest.exchange("/relay/a1", HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody();
        assertEquals("alice", relayed.get("uid"));
        assertEquals("爱丽丝", ((Map<String, Object>) relayed.get("attributes")).get("name"));
        assertEquals("Bearer t1", relayed.get("authorization"));
        assertNull(relayed.get("devId"));
    }

    @Test
    public void springSecurityComesFirstThenOAuthDecisionThenHeaders() throws Exception {
        CurrentPrincipalProperties properties = new CurrentPrincipalProperties();
        // With the request wrapper on, getRemoteUser inside the chain reports the resolved uid.
        properties.setRequestWrapper(true);
        CurrentPrincipalContextFilter filter = new CurrentPrincipalContextFilter(properties);
        Map<String, Object> details = Collections.singletonMap("dept", (Object) "d1");

        UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken("bob", null,
                AuthorityUtils.createAuthorityList("ROLE_USER"));
        authentication.setDetails(details);
        SecurityContextHolder.getContext().setAuthentication(authentication);
        SimpleOAuthDecision decision = new SimpleOAuthDecision();
        decision.setAuthorized(true);
        decision.setPrincipal(new SimplePrincipal("carol", new HashMap<>(Collections.singletonMap("dept", (Object) "d2"))));
        decision.setAccessToken("oauth-token");
        OAuthDecisionHolder.setOAuthDecision(decision);

        // All three sources are present. Security supplies the uid, attributes and remote user,
        // while the token still comes from the OAuth decision.
        Map<String, Object> seen = run(filter, "dave");
        assertEquals("bob", seen.get("uid"));
        assertEquals(details, seen.get("attributes"));
        assertEquals("bob", seen.get("remoteUser"));
        assertEquals("oauth-token", seen.get("token"));

        // Without an authentication, the authorized OAuth principal and its attribute map are
        // used.
        SecurityContextHolder.clearContext();
        seen = run(filter, "dave");
        assertEquals("carol", seen.get("uid"));
        assertEquals("d2", ((Map<?, ?>) seen.get("attributes")).get("dept"));

        // With the decision unauthorized and without a token, the header uid and the access_token
        // parameter are used instead.
        decision.setAuthorized(false);
        decision.setAccessToken(null);
        seen = run(filter, "dave");
        assertEquals("dave", seen.get("uid"));
        assertEquals("from-param", seen.get("token"));
        // After doFilter returns, the holder no longer has a uid, so the filter's values last only
        // for the chain call.
        assertNull(CurrentPrincipalHolder.getUid());
    }

    /**
     * Sends one GET through the filter with the given header uid and an access_token parameter. It
     * records what the holder and the wrapped request show from inside the chain, because outside
     * it the holder is empty.
     */
    private Map<String, Object> run(CurrentPrincipalContextFilter filter, String headerUid) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/x");
        request.addHeader("currentPrincipal", headerUid);
        request.setParameter("access_token", "from-param");
        Map<String, Object> seen = new HashMap<>();
        filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain() {
            @Override
            public void doFilter(javax.servlet.ServletRequest req, javax.servlet.ServletResponse res) {
                seen.put("uid", CurrentPrincipalHolder.getUid());
                seen.put("attributes", CurrentPrincipalHolder.getAttributs());
                seen.put("token", CurrentPrincipalHolder.getAccessToken());
                seen.put("remoteUser", ((HttpServletRequest) req).getRemoteUser());
            }
        });
        return seen;
    }
}
