/*
 * Runs the SSO client on a random port and walks through a whole browser login with MockMvc. An
 * unauthenticated page redirects to the authorize address, the callback with a code and state
 * signs the user in, and logout ends the session. Each step's session is passed by hand to the
 * next step. setUp points the client at the /stub endpoints of the running server, whose port is
 * only known at that time.
 */
package com.aldenex.acloud.base.oauth2;

import com.aldenex.acloud.base.oauth2.annotation.EnabledOAuth2SSOClient;
import com.aldenex.acloud.base.oauth2.filter.AuthenticationFilter;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

/**
 * @EnabledOAuth2SSOClient against the stand-in authorization server: login, callback and logout.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = OAuth2SsoTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "acloud.security.oauth2.ignored=/stub/**", "acloud.security.oauth2.client.client-id=c",
        "acloud.security.oauth2.client.client-secret=s", "acloud.security.oauth2.client.on-login-fail-uri=/failed",
        "acloud.security.oauth2.token-cookie.enabled=true"})
@AutoConfigureMockMvc
public class OAuth2SsoTest {

    // Adds the SSO client annotation on top of TestApp's pages and endpoints.
    @Configuration
    @EnabledOAuth2SSOClient
    @Import(TestApp.class)
    static class App {
    }

    @LocalServerPort
    private int port;
    @Autowired
    private MockMvc mvc;
    @Autowired
    private SecurityOAuth2Properties properties;

    @Before
    public void setUp() {
        String base = "http://localhost:" + port;
        properties.getClient().setUserAuthorizationUri(base + "/stub/oauth/authorize");
        properties.getClient().setAccessTokenUri(base + "/stub/oauth/token");
        properties.getResource().setUserInfoUri(base + "/stub/oauth/userinfo");
        properties.getAccessControl().setUrl(base + "/stub/authority/access");
    }

    @Test
    public void loginThenLogout() throws Exception {
        // With no session or token, the request starts a login and redirects to the authorize URL.
        MvcResult start = mvc.perform(get("/hello")).andReturn();
        UriComponents authorize = UriComponentsBuilder.fromUriString(start.getResponse().getRedirectedUrl()).build();
        assertEquals("/stub/oauth/authorize", authorize.getPath());
        assertEquals("code", authorize.getQueryParams().getFirst("response_type"));
        String redirectUri = java.net.URLDecoder.decode(authorize.getQueryParams().getFirst("redirect_uri"), "UTF-8");
        assertEquals("http://localhost/hello", redirectUri);
        // Kept to send back with the callback, where it is compared with the state held in the
        // session.
        String state = authorize.getQueryParams().getFirst("state");

        // The session created by the first request holds the state and the URL to return to.
        MockHttpSession session = (MockHttpSession) start.getRequest().getSession();
        // The code is issued for the same redirect URI and state, and the callback then redirects
        // back to the original page.
        MvcResult callback = mvc.perform(get("/hello").session(session).param("code", TestApp.code(mvc, redirectUri, state))
                .param("state", state)).andExpect(redirectedUrl("http://localhost/hello")).andReturn();
        Cookie tokenCookie = callback.getResponse().getCookie("access_token");
        assertNotNull(tokenCookie);
        // Login replaces the session: the old one is invalidated, and a new one carries the uid
        // and the token.
        MockHttpSession loggedIn = (MockHttpSession) callback.getRequest().getSession(false);
        assertTrue(session.isInvalid());
        assertEquals("alice", loggedIn.getAttribute(AuthenticationFilter.UID_ATTR_NAME));
        // The token cookie is enabled in the test properties, so the cookie holds the same token
        // as the session.
        assertEquals(tokenCookie.getValue(), loggedIn.getAttribute(AuthenticationFilter.ACCESS_TOKEN_ATTR_NAME));
        // Either the new session or the cookie alone is enough to reach the page as alice.
        mvc.perform(get("/hello").session(loggedIn)).andExpect(content().string("alice"));
        mvc.perform(get("/hello").cookie(tokenCookie)).andExpect(content().string("alice"));

        // Logout invalidates the session, redirects to the application root and expires both
        // cookies with max age 0.
        MockHttpServletResponse logout = mvc.perform(get("/logout").session(loggedIn)).andExpect(redirectedUrl("http://localhost/"))
                .andReturn().getResponse();
        assertTrue(loggedIn.isInvalid());
        assertEquals(0, logout.getCookie("access_token").getMaxAge());
        assertEquals(0, logout.getCookie("JSESSIONID").getMaxAge());
    }

    @Test
    public void wrongStateFailsTheLogin() throws Exception {
        // A code issued with state x, sent while the session holds the state from this first
        // request, sends the user to the on-login-fail-uri /failed.
        MvcResult start = mvc.perform(get("/hello")).andReturn();
        MockHttpSession session = (MockHttpSession) start.getRequest().getSession();
        mvc.perform(get("/hello").session(session).param("code", TestApp.code(mvc, "http://localhost/hello", "x")).param("state", "x"))
                .andExpect(redirectedUrl("/failed"));
        // the session's state is used up: a callback with none fails too
        mvc.perform(get("/hello").session(session).param("code", TestApp.code(mvc, "http://localhost/hello", null)))
                .andExpect(redirectedUrl("/failed"));
    }
}
