/*
 * Runs the application on port 8152 with the isc-token and mock-jdbc profiles and sessions stored
 * over JDBC, and it exercises bearer tokens. token trades a mock ISC login ticket for an
 * access_token at /oauth/token, and hello calls the protected page with that token. The tests
 * cover a valid token and a missing or unknown one. They also cover a refusal when the ISC service
 * URL is broken, and a second login by the same user ending the first token's session.
 */
package com.aldenex.acloud.example.isc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.isc.IscApiProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Jobs 3 to 5 of the ISC client: token access checked at the ISC, with sessions in the H2 database
 * so that a user keeps one session.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT, properties = {"server.port=8152", "spring.session.store-type=jdbc"})
@ActiveProfiles({"isc-token", "mock-jdbc"})
public class IscTokenJobTest {

    private static final String BASE = "http://localhost:8152";

    @Autowired
    private IscApiProperties iscApiProperties;

    private String token(String username) throws Exception {
        // A fresh BrowserSession per token, so no cookies carry over between logins.
        BrowserSession client = new BrowserSession();
        String ticket = client.ticket(BASE, username);
        client.call("POST", BASE + "/oauth/token?ticket=" + ticket, null);
        // Extracts the access_token field of the JSON reply by regex.
        return client.body.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
    }

    private BrowserSession hello(String token) throws Exception {
        return new BrowserSession().call("GET", BASE + "/isc/hello", null, "Authorization", "Bearer " + token);
    }

    @Test
    public void pageWithTokenOfAllowedUser() throws Exception {
        BrowserSession page = hello(token("zhangsan"));
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("\"uid\":\"2\""));
        // No Authorization header and a token the app never issued both get 401.
        assertEquals(401, new BrowserSession().call("GET", BASE + "/isc/hello", null).status);
        assertEquals(401, hello("unknown").status);
    }

    @Test
    public void refusedByIsc() throws Exception {
        String token = token("zhangsan");
        String prefix = iscApiProperties.getServiceUrlPrefix();
        // Points the app's ISC client at a path that does not exist, so the ISC check fails for an
        // otherwise valid token and the app answers 403, not 401. The finally restores the shared
        // bean for other tests in the same context.
        iscApiProperties.setServiceUrlPrefix(prefix + "/nowhere");
        try {
            assertEquals(403, hello(token).status);
        } finally {
            iscApiProperties.setServiceUrlPrefix(prefix);
        }
    }

    @Test
    public void newLoginEndsTheUsersOtherSession() throws Exception {
        String first = token("soaadmin");
        assertEquals(200, hello(first).status);
        String second = token("soaadmin");
        // The second login by soaadmin ends the session behind the first token. That token now
        // gets 401 while the new one still gets 200.
        assertEquals(401, hello(first).status);
        assertEquals(200, hello(second).status);
    }
}
