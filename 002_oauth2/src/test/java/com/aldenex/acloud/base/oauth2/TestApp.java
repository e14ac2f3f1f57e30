/*
 * Test application that both OAuth2 integration tests import: auto-configuration, StubServers, the
 * Pages controller and a RestTemplate bean. Pages prints the uid held by OAuthDecisionHolder on
 * every mapped path, and onDenied records each access-denied event for the tests to inspect.
 */
package com.aldenex.acloud.base.oauth2;

import com.aldenex.acloud.base.oauth2.event.AccessDeniedApplicationEvent;
import com.aldenex.acloud.stub.servers.StubServers;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.event.EventListener;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The application the OAuth2 tests start: the stand-in servers, a RestTemplate and pages that
 * answer the current uid.
 */
@Configuration
@EnableAutoConfiguration
@Import({StubServers.class, TestApp.Pages.class})
public class TestApp {

    // The bean lives as long as the context, so tests clear this list themselves before counting.
    public final List<AccessDeniedApplicationEvent> denied = new ArrayList<>();

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @EventListener
    public void onDenied(AccessDeniedApplicationEvent event) {
        denied.add(event);
    }

    @RestController
    public static class Pages {
        @GetMapping({"/hello", "/admin", "/me", "/open"})
        public String uid() {
            // String.valueOf turns a missing uid into the text null, which the ignored path /open
            // shows.
            return String.valueOf(OAuthDecisionHolder.getUid());
        }
    }

    /** Issues alice a code for the redirect URI at the stand-in. */
    public static String code(MockMvc mvc, String redirectUri, String state) throws Exception {
        // Posts alice's credentials straight to the authorize endpoint, which answers with a
        // redirect to the redirect URI carrying the code.
        String location = mvc.perform(post("/stub/oauth/authorize").param("response_type", "code").param("client_id", "c")
                .param("redirect_uri", redirectUri).param("state", state).param("username", "alice").param("password", "pw"))
                .andReturn().getResponse().getRedirectedUrl();
        return location.replaceAll(".*code=([^&]*).*", "$1");
    }
}
