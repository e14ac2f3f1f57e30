/*
 * Turns an access token into user info. It POSTs the token as a Bearer Authorization header to a
 * fixed token-service URL through the injected RestTemplate, then wraps the returned map in an
 * IscUserOAuthDecision whose isAuthorized is always true.
 */
package com.aldenex.acloud.isc.access;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class TokenProvider implements OAuthRSProvider {
    private RestTemplate restTemplate;

    public TokenProvider(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public OAuthDecision validateRequest(String rsId, String accessToken, HttpServletRequest request) throws OAuthProblemException {
        Map<String, Object> userInfo = getUserInfo(accessToken);
        return new IscUserOAuthDecision(userInfo);
    }

    protected Map<String, Object> getUserInfo(String accessToken) {
        String url = "http://acloud-isc-token/users/info";
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", "Bearer " + accessToken);
        HttpEntity<Object> entity = new HttpEntity<>(headers);
        ResponseEntity<HashMap> responseEntity = restTemplate.postForEntity(url, entity, HashMap.class);
        // The body is the JSON object from the service read as a map; its "id" entry later becomes
        // the uid.
        return responseEntity.getBody();
    }
}
