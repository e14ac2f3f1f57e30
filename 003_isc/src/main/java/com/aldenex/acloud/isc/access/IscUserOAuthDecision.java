package com.aldenex.acloud.isc.access;

import java.security.Principal;
import java.util.Map;

import org.apache.oltu.oauth2.rsfilter.OAuthClient;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;

/**
 * Every decision is authorized; the user identity lives only in the userInfo map.
 */
public class IscUserOAuthDecision implements OAuthDecision {

    private Map<String, Object> userInfo;

    public IscUserOAuthDecision(Map<String, Object> userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isAuthorized() {
        return true;
    }

    public Principal getPrincipal() {
        return null;
    }

    public OAuthClient getOAuthClient() {
        return null;
    }


    public Map<String, Object> getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        // The user info (LoginUser) carries the uid as id, which must be a string, or the cast fails.
        return (String) userInfo.get("id");
    }

}
