/*
 * Starts the app on port 8167 with the token and isc-sso profiles and walks the token path end to
 * end. It gets a ticket from /doLogin, then an access token from /oauth/token, then calls
 * /res/useridtree with that token as a bearer header. The reply is read as a tree of menu nodes,
 * each a map with a "raw" entry and "children".
 */
package com.aldenex.acloud.example.token;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The token service's menu tree in the example: the access token finds its session, whose user 003's SSO chain
 * puts in the current principal for /res/useridtree.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT, properties = "server.port=8167")
@ActiveProfiles({"token", "isc-sso"})
public class TokenRoundTripTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    @SuppressWarnings("unchecked")
    public void menuTreeOfTheTokensUser() {
        // Only a username is sent, and the test expects the mock's /doLogin to answer with a
        // ticket for it.
        String ticket = (String) rest.postForObject("/doLogin?username=zhangsan", null, Map.class).get("ticket");
        String token = (String) rest.postForObject("/oauth/token?ticket=" + ticket, null, Map.class).get("access_token");
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", "Bearer " + token);
        // The body is read as a raw List, so each node arrives as a map parsed from JSON, not a
        // typed object.
        List<Map<String, Object>> tree = rest.exchange("/res/useridtree", HttpMethod.GET, new HttpEntity<>(headers), List.class).getBody();
        // zhangsan's roles grant 账号管理 > 新增账号 and 文件管理 of the example's application
        assertEquals(2, tree.size());
        // Node order matters: the account menu must come first, and its first child must be the
        // add-account entry.
        assertEquals("zhgl", ((Map<String, Object>) tree.get(0).get("raw")).get("code"));
        List<Map<String, Object>> children = (List<Map<String, Object>>) tree.get(0).get("children");
        assertEquals("/account/add", ((Map<String, Object>) children.get(0).get("raw")).get("value"));
    }
}
