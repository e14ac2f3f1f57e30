package com.aldenex.acloud.example.uaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.aldenex.acloud.isc.mock.endpoint.MockResourceEndpoint;
import com.aldenex.acloud.stub.servers.IscSsoServerStandIn;
import com.evtevia.isc.ualogin.client.util.CacheData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.StreamUtils;

/**
 * 007's filters and listener as the example registers them, a client signing in at the mock ISC
 * server on localhost:8178 with session cookies.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT, properties = "server.port=8178")
@ActiveProfiles("uaclient")
public class UaClientTest {

    /**
     * The application id that the access filters send with each permission query, as the verify
     * calls expect.
     */
    private static final String APP = "ff8080813dc4baff013df1907fae0097";
    private static final String BASE = "http://localhost:8178";

    @SpyBean(name = "iscMockResourceEndpoint")
    private MockResourceEndpoint mockResources;

    @Autowired
    private IscSsoServerStandIn sso;

    /**
     * Holds only the latest Set-Cookie name=value, and login resets it to begin a fresh session.
     */
    private String cookie;

    @Test
    public void accessFiltersAskTheMockForTheSignedInUser() throws Exception {
        login("soaadmin");
        assertEquals("/uac/app/page for soaadmin", body(open("GET", "/uac/app/page", 200)));
        assertEquals("/uap/app/page.do for soaadmin", body(open("GET", "/uap/app/page.do", 200)));
        verify(mockResources).hasFuncNodePerm(APP, "1,127.0.0.1", "*uac*app*page");
        verify(mockResources).hasFuncNodePerm(APP, "1,127.0.0.1", "*uap*app*page");
    }

    @Test
    public void signoutForgetsTheUserAndPostsToTheSsoLogout() throws Exception {
        login("zhangsan");
        assertTrue(body(open("GET", "/uac/signout", 200)).contains("action='" + BASE
                + "/isc_sso/logout?service=http%3A%2F%2Flocalhost%3A8178%2Fuac%2Fsignout&username=zhangsan' method='post'"));
        // The SDK's static user-to-session map no longer holds the user after signout, so the next
        // page redirects to the ISC login again.
        assertFalse(CacheData.USER_SESSIONS.containsKey("zhangsan"));
        assertTrue(open("GET", "/uac/app/page", 302).getHeaderField("Location").startsWith(BASE + "/isc_sso/login?service="));
    }

    @Test
    public void listenerAppliesThePolicyWarnsAndReportsTheEndedSession() throws Exception {
        login("soaadmin");
        HttpSession session = CacheData.USER_SESSIONS.get("soaadmin");
        // The listener is expected to have set 1200 seconds as the session's inactive interval at
        // login.
        assertEquals(1200, session.getMaxInactiveInterval());
        assertEquals("warned", body(open("POST", "/uac/app/warn", 200)));
        assertTrue(sso.warnings().toString().contains("{loginName=soaadmin, IP=127.0.0.1}"));
        int told = sso.timeouts().size();
        session.invalidate();
        assertEquals("1", sso.timeouts().get(told));
    }

    private void login(String user) throws IOException {
        cookie = null;
        // A fresh session is first sent to the ISC login with the page as service.
        assertTrue(open("GET", "/uac/app/page", 302).getHeaderField("Location").startsWith(BASE + "/isc_sso/login?service="));
        String login = body(open("POST", "/doLogin?username=" + user, 200));
        // The ticket is the quoted "code-..." value in the login reply.
        String ticket = login.replaceAll(".*\"(code-[^\"]+)\".*", "$1");
        // A valid ticket makes the filters redirect back to the page without the ticket parameter.
        assertEquals(BASE + "/uac/app/page", open("GET", "/uac/app/page?ticket=" + ticket, 302).getHeaderField("Location"));
    }

    private HttpURLConnection open(String method, String path, int status) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod(method);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        // The path is the assertion message, so a failure names the request.
        assertEquals(path, status, connection.getResponseCode());
        String setCookie = connection.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";")[0];
        }
        return connection;
    }

    private static String body(HttpURLConnection connection) throws IOException {
        return StreamUtils.copyToString(connection.getInputStream(), StandardCharsets.UTF_8);
    }
}
