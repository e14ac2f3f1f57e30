/*
 * Starts the application on a random port with @EnabledOAuth2Client and drives it through MockMvc.
 * Before each test, setUp gets a real token for alice from the /stub endpoints. The tests then
 * send that token to TestApp's pages and check the status, the uid the page prints, or the JSON
 * error. All tests share the properties and the stub users, so setUp restores the user info
 * address, checkMutilToken, lock-user and alice's state before each run.
 */
package com.aldenex.acloud.base.oauth2;

import com.aldenex.acloud.base.oauth2.annotation.EnabledOAuth2Client;
import com.aldenex.acloud.stub.servers.StubServersProperties;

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
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * @EnabledOAuth2Client against the stand-in servers: tokens checked at the user info address and
 * URLs at the access-control address.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = OAuth2ClientTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "acloud.security.oauth2.ignored=/stub/**,/open", "acloud.security.oauth2.access-control.ignored=/me"})
@AutoConfigureMockMvc
public class OAuth2ClientTest {

    // Nested configuration that adds the client annotation on top of TestApp; the classes
    // attribute of SpringBootTest points here.
    @Configuration
    @EnabledOAuth2Client
    @Import(TestApp.class)
    static class App {
    }

    @LocalServerPort
    private int port;
    @Autowired
    private MockMvc mvc;
    @Autowired
    private SecurityOAuth2Properties properties;
    @Autowired
    private StubServersProperties stub;
    @Autowired
    private TestApp app;

    // The access token issued to alice in setUp, fresh for each test.
    private String token;

    @Before
    public void setUp() throws Exception {
        // The port is only known once the server has started, so the addresses are set here rather
        // than in the test properties.
        String base = "http://localhost:" + port;
        properties.getResource().setUserInfoUri(base + "/stub/oauth/userinfo");
        properties.getAccessControl().setUrl(base + "/stub/authority/access");
        // Off for most tests; tokenSentTwiceIsRefusedWhenChecked turns it on.
        properties.setCheckMutilToken(false);
        properties.getAccessControl().getDenied().setLockUserEnabled(false);
        // lockedUserIsRefusedWhenLockUserIsOn changes alice's state to 7 on the shared stub users
        // bean, so it is set back to 0 here.
        stub.getUsers().get("alice").setState("0");
        String code = TestApp.code(mvc, "http://app/cb", null);
        // The token request repeats the redirect URI the code was issued for, as the authorization
        // code grant requires, together with client c and secret s.
        String body = mvc.perform(post("/stub/oauth/token").param("grant_type", "authorization_code").param("code", code)
                .param("client_id", "c").param("client_secret", "s").param("redirect_uri", "http://app/cb"))
                .andReturn().getResponse().getContentAsString();
        // Keeps only the access_token value of the JSON body. For example,
        // {"access_token":"abc",...} gives abc; if there is no match, replaceAll leaves the body
        // unchanged.
        token = body.replaceAll(".*\"access_token\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void tokenFromHeaderQueryOrCookieReachesThePage() throws Exception {
        // The same token is accepted in each place the resource request reads it: the Bearer
        // header, the access_token query parameter and the access_token cookie. Each time the page
        // prints alice.
        mvc.perform(get("/hello").header("Authorization", "Bearer " + token)).andExpect(status().isOk()).andExpect(content().string("alice"));
        mvc.perform(get("/hello?access_token=" + token)).andExpect(content().string("alice"));
        mvc.perform(get("/hello").cookie(new Cookie("access_token", token))).andExpect(content().string("alice"));
    }

    @Test
    public void tokenInfoModeWithoutUserInfoAddress() throws Exception {
        // With no user info address the token is checked at the token info address. Lock-user is
        // on here too, and alice still passes.
        properties.getResource().setUserInfoUri(null);
        properties.getResource().setTokenInfoUri("http://localhost:" + port + "/stub/oauth/tokeninfo");
        properties.getAccessControl().getDenied().setLockUserEnabled(true);
        mvc.perform(get("/hello").header("Authorization", "Bearer " + token)).andExpect(content().string("alice"));
        // An unknown token gives invalid_token in this mode as well.
        mvc.perform(get("/hello").header("Authorization", "Bearer nope")).andExpect(jsonPath("$.error").value("invalid_token"));
    }

    @Test
    public void missingOrUnknownTokenIs401Json() throws Exception {
        // No token at all yields invalid_request, and an unknown one yields invalid_token; both
        // answer 401 with a JSON error.
        mvc.perform(get("/hello")).andExpect(status().isUnauthorized()).andExpect(jsonPath("$.error").value("invalid_request"));
        mvc.perform(get("/hello").header("Authorization", "Bearer nope")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.error").value("invalid_token"));
    }

    @Test
    public void deniedUrlIs403AndPublishesEvent() throws Exception {
        // The list lives on the TestApp bean shared by all tests, so it is cleared before
        // counting.
        app.denied.clear();
        mvc.perform(get("/admin").header("Authorization", "Bearer " + token)).andExpect(status().isForbidden())
                .andExpect(jsonPath("$.error").value("insufficient_scope"));
        // Exactly one event reaches TestApp.onDenied, carrying the path and alice's decision.
        assertEquals(1, app.denied.size());
        assertEquals("/admin", app.denied.get(0).getRequestUri());
        assertEquals("alice", app.denied.get(0).getOAuthDecision().getPrincipal().getName());
    }

    @Test
    public void ignoredPathsSkipChainOrOnlyPermission() throws Exception {
        // /open is in acloud.security.oauth2.ignored, so no token is needed and no uid is held;
        // the page prints the text null.
        mvc.perform(get("/open")).andExpect(status().isOk()).andExpect(content().string("null"));
        // /me is only in access-control.ignored: a token is still required, giving 401 without
        // one, but the URL check is skipped.
        mvc.perform(get("/me")).andExpect(status().isUnauthorized());
        mvc.perform(get("/me").header("Authorization", "Bearer " + token)).andExpect(content().string("alice"));
    }

    @Test
    public void tokenSentTwiceIsRefusedWhenChecked() throws Exception {
        // With checkMutilToken on, a token sent both in the header and in a cookie is refused with
        // 401, although the header alone passes in the other tests.
        properties.setCheckMutilToken(true);
        mvc.perform(get("/hello").header("Authorization", "Bearer " + token).cookie(new Cookie("access_token", token)))
                .andExpect(status().isUnauthorized());
    }

    @Test
    public void lockedUserIsRefusedWhenLockUserIsOn() throws Exception {
        properties.getAccessControl().getDenied().setLockUserEnabled(true);
        // While alice's state is 0 the request passes; after it is set to 7, the same token gets
        // 401 with invalid_token.
        mvc.perform(get("/hello").header("Authorization", "Bearer " + token)).andExpect(status().isOk());
        stub.getUsers().get("alice").setState("7");
        mvc.perform(get("/hello").header("Authorization", "Bearer " + token)).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.error").value("invalid_token"));
    }
}
