/*
 * Runs the application on fixed port 8151 under the isc-sso profile and drives it with
 * BrowserSession. login follows the single sign-on round trip. An unauthenticated page redirects
 * to the mock's login with the page as service, and the ticket from /doLogin is presented back.
 * The app then answers with an access_token cookie. The tests check the page's user data, and they
 * check that logout clears that cookie and sends the browser to the ISC logout.
 */
package com.aldenex.acloud.example.isc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Jobs 1 and 2 of the ISC client: single sign-on against the mock ISC server, and logout.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT, properties = "server.port=8151")
@ActiveProfiles("isc-sso")
public class IscSsoJobTest {

    private static final String BASE = "http://localhost:8151";

    private static final String LOGIN = BASE + "/isc_sso/login?service=http%3A%2F%2Flocalhost%3A8151%2Fisc%2Fhello";

    private BrowserSession login(String username) throws Exception {
        BrowserSession browser = new BrowserSession().call("GET", BASE + "/isc/hello", null);
        assertEquals(302, browser.status);
        assertEquals(LOGIN, browser.location);
        String ticket = browser.ticket(BASE, username);
        // The ticket check answers with a redirect, and the access_token cookie it sets lets the
        // final GET return the page.
        browser.call("GET", BASE + "/isc/hello?ticket=" + ticket, null);
        assertEquals(302, browser.status);
        assertTrue(browser.cookies.containsKey("access_token"));
        return browser.call("GET", BASE + "/isc/hello", null);
    }

    @Test
    public void protectedPageThroughIscLogin() throws Exception {
        BrowserSession browser = login("soaadmin");
        assertEquals(200, browser.status);
        assertTrue(browser.body, browser.body.contains("\"uid\":\"1\"") && browser.body.contains("\"username\":\"soaadmin\""));
    }

    @Test
    public void logoutEndsSessionAndPostsToIsc() throws Exception {
        BrowserSession browser = login("zhangsan");
        browser.call("GET", BASE + "/logout", null);
        // Logout answers with a page whose form posts to the ISC logout, naming the service and
        // the user.
        assertTrue(browser.body, browser.body.contains("action='" + BASE + "/isc_sso/logout?service=http%3A%2F%2Flocalhost%3A8151%2Fisc%2Fhello&username=zhangsan'"));
        // An empty access_token with Max-Age=0 clears the cookie. BrowserSession drops it too, so
        // the next GET goes without it and is sent to the login again.
        assertTrue(browser.setCookies.toString(), browser.setCookies.toString().contains("access_token=; Max-Age=0"));
        browser.call("GET", BASE + "/isc/hello", null);
        assertEquals(LOGIN, browser.location);
    }
}
