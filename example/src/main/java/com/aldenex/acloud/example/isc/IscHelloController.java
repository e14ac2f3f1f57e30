/*
 * Reads the current principal's uid, attributes and access token from CurrentPrincipalHolder and
 * returns them as JSON.
 */
package com.aldenex.acloud.example.isc;

import com.aldenex.acloud.base.principal.CurrentPrincipalHolder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * A protected page that shows who is logged in.
 */
@RestController
@Profile({"isc-sso", "isc-token"})
public class IscHelloController {

    @GetMapping("/isc/hello")
    public Map<String, Object> hello() {
        // A LinkedHashMap keeps uid, user and accessToken in that order in the answer.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("uid", CurrentPrincipalHolder.getUid());
        body.put("user", CurrentPrincipalHolder.getAttributs());
        body.put("accessToken", CurrentPrincipalHolder.getAccessToken());
        return body;
    }
}
