/*
 * Answers three OAuth2 paths with the same JSON object. It holds the uid from OAuthDecisionHolder
 * and the attributes of the current decision's principal.
 */
package com.aldenex.acloud.example.oauth2;

import com.aldenex.acloud.base.oauth2.OAuthDecisionHolder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.oltu.oauth2.rsfilter.SimplePrincipal;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Pages behind the OAuth2 filters; each answers who is calling.
 */
@RestController
@Profile({"oauth2", "oauth2-sso"})
public class OAuth2ExampleController {

    @GetMapping({"/oauth2/hello", "/oauth2/admin", "/oauth2/me"})
    public Map<String, Object> hello() {
        // A LinkedHashMap keeps "uid" ahead of "user" in the JSON.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("uid", OAuthDecisionHolder.getUid());
        // The cast expects the decision's principal to be a SimplePrincipal, and any other type
        // throws ClassCastException.
        body.put("user", ((SimplePrincipal) OAuthDecisionHolder.getOAuthDecision().getPrincipal()).getAttributes());
        return body;
    }
}
