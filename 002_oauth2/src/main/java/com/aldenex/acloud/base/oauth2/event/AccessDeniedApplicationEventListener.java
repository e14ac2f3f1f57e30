/*
 * Implements the lock-user step by posting the user id and a fixed state value to a user-status
 * endpoint through the injected RestTemplate. The class stays abstract because sending the log is
 * left to a concrete subclass.
 */
package com.aldenex.acloud.base.oauth2.event;

import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.util.HashMap;
import java.util.Map;

import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.springframework.web.client.RestTemplate;

/**
 * 通过RestTemplate实现。 <br>
 * */
public abstract class AccessDeniedApplicationEventListener extends AbstractAccessDeniedApplicationEventListener {
    protected final RestTemplate restTemplate;

    public AccessDeniedApplicationEventListener(RestTemplate restTemplate, SecurityOAuth2Properties securityOAuth2Properties) {
        super(securityOAuth2Properties);
        this.restTemplate = restTemplate;
    }

    @Override
    protected abstract void sendAccessDeniedLog(final AccessDeniedApplicationEvent event);

    @Override
    protected void lockUser(final OAuthDecision oAuthDecision) {
        // The body is a map holding the principal name as "id" and the constant "7" as "state";
        // RestTemplate's message converters serialize it.
        Map<String, Object> request = new HashMap<>();
        request.put("id", getUserId(oAuthDecision));
        request.put("state", "7");
        String url = "http://acloud-user/users/modifyUserStatus";
        // The String response is discarded, and there is no error handling here, so an exception
        // from the POST leaves lockUser and onApplicationEvent.
        restTemplate.postForObject(url, request, String.class);
    }
}
