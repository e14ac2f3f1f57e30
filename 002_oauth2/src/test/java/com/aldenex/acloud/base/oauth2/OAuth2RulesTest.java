/*
 * Tests the OAuth2 parts without a running server: the access decision managers, the access-denied
 * listener, uid extraction and the gateway URL helpers. A RestTemplate bound to
 * MockRestServiceServer answers each outgoing call in the order the calls were expected, and
 * server.verify() checks that every expected call was made. Thread-bound state that a test sets is
 * cleared after each test.
 */
package com.aldenex.acloud.base.oauth2;

import com.aldenex.acloud.base.oauth2.event.AccessDeniedApplicationEvent;
import com.aldenex.acloud.base.oauth2.event.AccessDeniedApplicationEventListener;
import com.aldenex.acloud.base.oauth2.support.DefaultLoginSuccessStrategy;
import com.aldenex.acloud.base.oauth2.support.DefaultRequestUriResolver;
import com.aldenex.acloud.base.oauth2.support.RemoteAccessDecisionManager;
import com.aldenex.acloud.base.oauth2.support.RemoteOAuthRSProvider;
import com.aldenex.acloud.base.oauth2.support.RoleBasedAccessDecisionManager;
import com.aldenex.acloud.base.oauth2.support.ServiceIdHttpServletRequestWarpper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.SimpleOAuthDecision;
import org.apache.oltu.oauth2.rsfilter.SimplePrincipal;
import org.junit.After;
import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

/**
 * Rules of the access decisions, the access-denied listener and the URL helpers.
 */
public class OAuth2RulesTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts from default
     * properties.
     */
    private final SecurityOAuth2Properties properties = new SecurityOAuth2Properties();
    private final RestTemplate restTemplate = new RestTemplate();
    /**
     * Binding replaces the template's request factory, so each call must match the next
     * expectation or the test fails.
     */
    private final MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();

    @After
    public void tearDown() {
        // RequestContextHolder keeps attributes per thread; clearing both holders keeps one test's
        // request and decision out of the next.
        OAuthDecisionHolder.remove();
        RequestContextHolder.resetRequestAttributes();
    }

    /**
     * An authorized decision with token T and a principal named uid whose username attribute is
     * Alice, so display names and uids can be told apart in the assertions.
     */
    private static SimpleOAuthDecision decision(String uid) {
        SimpleOAuthDecision decision = new SimpleOAuthDecision();
        decision.setAuthorized(true);
        decision.setAccessToken("T");
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("username", "Alice");
        decision.setPrincipal(new SimplePrincipal(uid, attributes));
        return decision;
    }

    /**
     * Passes only if the decision throws OAuthProblemException with insufficient_scope. Returning
     * normally fails, and any other exception propagates as an error.
     */
    private static void assertDenied(Runnable decide) {
        try {
            decide.run();
            fail("access granted");
        } catch (OAuthProblemException e) {
            assertEquals("insufficient_scope", e.getError());
        }
    }

    @Test
    public void roleBasedGrantsAnyConfiguredRoleOnly() {
        // Two identical role lookups are expected in order: the first answers user and audit, the
        // second only user.
        server.expect(requestTo("http://acloud-authority/userrole/load/userid?userId=alice"))
                .andRespond(withSuccess("[{\"code\":\"user\"},{\"code\":\"audit\"}]", MediaType.APPLICATION_JSON));
        server.expect(requestTo("http://acloud-authority/userrole/load/userid?userId=alice"))
                .andRespond(withSuccess("[{\"code\":\"user\"}]", MediaType.APPLICATION_JSON));
        // The role check gets no request, response or chain here, only the URI /x.
        FilterInvocation invocation = new FilterInvocation(null, null, null, "/x");
        // Allowed roles admin and audit meet alice's audit, so no exception is thrown. The next
        // manager allows only admin while alice now has only user, so it denies.
        new RoleBasedAccessDecisionManager(restTemplate, properties, Arrays.asList("admin", "audit")).decide(decision("alice"), invocation);
        assertDenied(() -> new RoleBasedAccessDecisionManager(restTemplate, properties, Collections.singletonList("admin"))
                .decide(decision("alice"), invocation));
        server.verify();
    }

    @Test
    public void serviceIdCheckForwardsHeadersAndToken() {
        properties.getAccessControl().setServiceId("auth");
        // access_token is expected with the decision's token T and x-tenant with the request's
        // value t1; x-absent has no value on the request, and the expectations require only the
        // first two headers.
        properties.getAccessControl().setForwardHttpHeaders(Arrays.asList("access_token", "x-tenant", "x-absent"));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("x-tenant", "t1");
        // Binds the request and the decision to the current thread before deciding.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        OAuthDecisionHolder.setOAuthDecision(decision("a b"));
        // The uid "a b" is encoded as a%20b in the query, and the answer false denies access.
        server.expect(requestTo("http://auth/access?uid=a%20b&url=/x")).andExpect(header("access_token", "T"))
                .andExpect(header("x-tenant", "t1")).andRespond(withSuccess("false", MediaType.APPLICATION_JSON));
        assertDenied(() -> new RemoteAccessDecisionManager(restTemplate, properties)
                .decide(decision("a b"), new FilterInvocation(request, null, null, "/x")));
        server.verify();
    }

    @Test
    public void deniedListenerLogsAndLocksAsConfigured() {
        List<String> logged = new ArrayList<>();
        // Overrides the log sender to record the display name and URI instead of sending anything;
        // the display name comes from the username attribute Alice, not the uid alice.
        AccessDeniedApplicationEventListener listener = new AccessDeniedApplicationEventListener(restTemplate, properties) {
            @Override
            protected void sendAccessDeniedLog(AccessDeniedApplicationEvent event) {
                logged.add(getUserDisplayName(event.getOAuthDecision()) + " " + event.getRequestUri());
            }
        };
        // With the default settings, one log line is recorded and no HTTP call is made, since the
        // server expects none yet.
        listener.onApplicationEvent(new AccessDeniedApplicationEvent(decision("alice"), "/x"));
        assertEquals(Collections.singletonList("Alice /x"), logged);

        // With logging off and locking on, a POST to acloud-user sets alice's state to 7 instead,
        // and logged keeps its single entry.
        properties.getAccessControl().getDenied().setLogEnabled(false);
        properties.getAccessControl().getDenied().setLockUserEnabled(true);
        server.expect(requestTo("http://acloud-user/users/modifyUserStatus")).andExpect(method(HttpMethod.POST))
                .andExpect(content().string("{\"id\":\"alice\",\"state\":\"7\"}")).andRespond(withSuccess());
        listener.onApplicationEvent(new AccessDeniedApplicationEvent(decision("alice"), "/y"));
        server.verify();
        assertEquals(1, logged.size());
    }

    @Test
    public void uidIsTheFirstOfIdUseridUserIdUsername() {
        // Only username and userId are present, so userId 42 wins over username and comes back as
        // the string 42.
        Map<String, Object> user = new HashMap<>();
        user.put("username", "name");
        user.put("userId", 42);
        // Anonymous subclasses reach the protected getUid of both classes, which are checked
        // against the same key order.
        assertEquals("42", new RemoteOAuthRSProvider(properties) {
            String uid() {
                return getUid(user);
            }
        }.uid());
        // Adding id 7 makes id win over userId.
        user.put("id", 7);
        assertEquals("7", new DefaultLoginSuccessStrategy(properties) {
            String uid() {
                return getUid(user);
            }
        }.uid());
    }

    @Test
    public void urlsFollowTheGateway() {
        // The forwarded proto and host replace the request's scheme and host, and the prefix /shop
        // goes ahead of the path.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/hello");
        request.setQueryString("a=1");
        request.addHeader("X-Forwarded-Proto", "https");
        request.addHeader("X-Forwarded-Host", "gw.example.com");
        request.addHeader("X-Forwarded-Prefix", "/shop");
        assertEquals("https://gw.example.com/shop/hello?a=1", ZuulUrlHelper.getRequestUrl(request));
        assertEquals("https://gw.example.com/shop/", ZuulUrlHelper.getDefaultLogoutSuccessUrl(request));
        // The resolver gives the prefix without its slash plus the path, shop/hello, with no
        // leading slash and no query.
        assertEquals("shop/hello", new DefaultRequestUriResolver().getRequestURI(request));
        // The service-id wrapper sits under a plain wrapper; getServiceId unwraps layer by layer
        // until it finds it, so the forwarded prefix shop is not used.
        HttpServletRequestWrapper wrapped = new HttpServletRequestWrapper(new ServiceIdHttpServletRequestWarpper(request, "orders"));
        assertEquals("orders", ZuulUrlHelper.getServiceId(wrapped));
    }
}
