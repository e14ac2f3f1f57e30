/*
 * Boots the token service and the mock ISC together and calls /oauth/token, /users/info, the URL
 * check and /logout over real HTTP with TestRestTemplate. Grants go through the post helper, which
 * puts every parameter in the query string. The returned access token is then sent as a bearer
 * header or as an access_token parameter, and that token names the session that later requests are
 * checked against. No test reuses a token from another test.
 */
package com.aldenex.acloud.isc.token;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.stub.servers.IscTgtValidateStandIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The token service against the mock ISC server (004) in the same app, on a port of its own since the
 * ticket validator is built with the ISC address.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT, properties = {"server.port=8168", "isc.mock.enabled=true",
        "isc.mock.users.soaadmin.iscUserId=1", "isc.mock.users.soaadmin.iscUserSourceId=soaadmin",
        "isc.sso.service-url-prefix=http://localhost:8168/isc_sso", "isc.sso.redirect-uri=http://localhost:8168/",
        "isc.sso.sso-logout-url=http://localhost:8168/isc_sso/logout",
        "isc.api.service-url-prefix=http://localhost:8168/isc_frontmv_serv", "isc.app.app-id=ff8080813dc4baff013df1907fae0097",
        "acloud.stub.isc.tgts.TGT-1-test=1", "spring.session.store-type=hash_map", "spring.session.cookie.name=ACSESS"})
public class TokenServiceTest {

    // The test picks up this nested configuration. The acloud.stub.isc.tgts property ties
    // TGT-1-test to uuid 1, which the TGT test relies on.
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(IscTgtValidateStandIn.class)
    static class TokenTestApplication {
    }

    // Rooted at the running server's port, so tests pass bare paths.
    @Autowired
    private TestRestTemplate rest;

    @Test
    public void ticketFromTheMockLoginGivesATokenForTheUserOnce() {
        // The mock login answers with a ticket for soaadmin, the mock user configured with
        // iscUserId 1.
        String ticket = (String) post("/doLogin", "username", "soaadmin").getBody().get("ticket");
        ResponseEntity<Map> token = post("/oauth/token", "ticket", ticket);
        assertEquals(200, token.getStatusCodeValue());
        // expires_in is read as a Number because the parsed JSON map may hold either an Integer or
        // a Long.
        assertTrue(((Number) token.getBody().get("expires_in")).intValue() > 0);
        // the new session's cookie is the one spring.session.cookie.* configures (001)
        assertThat(token.getHeaders().getFirst("Set-Cookie"), startsWith("ACSESS="));
        // The access token goes back as a bearer header, and the user it resolves to is the one
        // the ticket was issued for.
        Map<?, ?> user = userInfo((String) token.getBody().get("access_token")).getBody();
        assertEquals("1", user.get("id"));
        assertEquals("soaadmin", user.get("username"));
        // the name and the organisation the mock left out come from the ISC SDK
        assertEquals("\u7cfb\u7edf\u7ba1\u7406\u5458", user.get("name"));
        assertEquals("ff8080813dc4baff013df191bc050098", user.get("orgId"));

        // Redeeming the same ticket a second time fails with 400 and server_error, so one ticket
        // yields only one token.
        ResponseEntity<Map> again = post("/oauth/token", "ticket", ticket);
        assertEquals(400, again.getStatusCodeValue());
        assertEquals("server_error", again.getBody().get("error"));
    }

    @Test
    public void passwordGrantChecksTheIscPassword() {
        // The password grant takes username and pscode, and 123 is accepted for soaadmin.
        String token = (String) post("/oauth/token", "username", "soaadmin", "pscode", "123").getBody().get("access_token");
        // The token also works as an access_token query parameter instead of a header.
        assertEquals("1", rest.getForObject("/users/info?access_token=" + token, Map.class).get("id"));

        ResponseEntity<Map> wrong = post("/oauth/token", "username", "soaadmin", "pscode", "bad");
        assertEquals(401, wrong.getStatusCodeValue());
        assertEquals("invalid_grant", wrong.getBody().get("error"));
        // Without a username the request is malformed (400, invalid_request) rather than a failed
        // login (401, invalid_grant).
        ResponseEntity<Map> none = post("/oauth/token", "pscode", "123");
        assertEquals(400, none.getStatusCodeValue());
        assertEquals("invalid_request", none.getBody().get("error"));
    }

    @Test
    public void tgtGrantIsCheckedAtTheIscForTheUuid() {
        // A TGT grant names the user by uuid; TGT-1-test validates for uuid 1, which is soaadmin.
        String token = (String) post("/oauth/token", "ticket", "TGT-1-test", "uuid", "1").getBody().get("access_token");
        assertEquals("soaadmin", userInfo(token).getBody().get("username"));

        // The same TGT for uuid 2 is refused as invalid_grant, and leaving uuid out gives
        // invalid_request.
        ResponseEntity<Map> otherUser = post("/oauth/token", "ticket", "TGT-1-test", "uuid", "2");
        assertEquals(401, otherUser.getStatusCodeValue());
        assertEquals("invalid_grant", otherUser.getBody().get("error"));
        assertEquals("invalid_request", post("/oauth/token", "ticket", "TGT-1-test").getBody().get("error"));
    }

    @Test
    public void userInfoWithoutAKnownTokenIsRefused() {
        // With neither a header nor a cookie there is no session, so the request is anonymous.
        ResponseEntity<Map> anonymous = rest.getForEntity("/users/info", Map.class);
        assertEquals(401, anonymous.getStatusCodeValue());
        assertEquals("invalid_token", anonymous.getBody().get("error"));
        // An unknown token finds no session and is refused the same way.
        assertEquals(401, userInfo("no-such-token").getStatusCodeValue());
    }

    @Test
    public void urlCheckAsksTheIsc() {
        // The answer is the plain text true for uid 1 and /account/add under the mock ISC's
        // settings.
        assertEquals("true", rest.getForObject("/res/url/isauthorized?uid=1&url=/account/add", String.class));
    }

    @Test
    public void logoutEndsTheTokensSessionAndPostsToTheIscLogout() {
        String token = (String) post("/oauth/token", "username", "soaadmin", "pscode", "123").getBody().get("access_token");
        // Logout answers with a page rather than a redirect. Its form posts to the configured
        // sso-logout-url with the service and the session user's name.
        ResponseEntity<String> page = rest.exchange("/logout", HttpMethod.GET, new HttpEntity<>(bearer(token)), String.class);
        assertThat(page.getBody(), containsString("action='http://localhost:8168/isc_sso/logout?service="));
        assertThat(page.getBody(), containsString("&username=soaadmin'"));
        // The token's session is gone after logout, so the same token is now refused.
        assertEquals(401, userInfo(token).getStatusCodeValue());
    }

    /** The parameters go in the query string, where CAS's safeGetParameter reads them on a POST. */
    private ResponseEntity<Map> post(String path, String... params) {
        UriComponentsBuilder uri = UriComponentsBuilder.fromPath(path);
        // params holds name and value pairs, and an odd count throws at params[i + 1]. For
        // example, post("/oauth/token", "ticket", "T") posts to /oauth/token?ticket=T with an
        // empty body.
        for (int i = 0; i < params.length; i += 2) {
            uri.queryParam(params[i], params[i + 1]);
        }
        return rest.postForEntity(uri.toUriString(), null, Map.class);
    }

    // Sends the token as a bearer header, which is where the session strategy looks for the
    // session id.
    private ResponseEntity<Map> userInfo(String token) {
        return rest.exchange("/users/info", HttpMethod.GET, new HttpEntity<>(bearer(token)), Map.class);
    }

    private static HttpHeaders bearer(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + token);
        return headers;
    }
}
