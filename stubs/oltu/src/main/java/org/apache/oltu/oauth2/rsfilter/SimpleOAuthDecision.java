/*
 * Holds a token check's outcome in setters; new ones are unauthorized with null principal, client
 * and token.
 */
package org.apache.oltu.oauth2.rsfilter;

import java.security.Principal;

/**
 * Stand-in for the project's Oltu SimpleOAuthDecision (stubs/oltu): a decision with its
 * principal, client and access token.
 */
public class SimpleOAuthDecision implements OAuthDecision {

    private boolean authorized;
    private Principal principal;
    private OAuthClient oAuthClient;
    private String accessToken;

    @Override
    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    @Override
    public Principal getPrincipal() {
        return principal;
    }

    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }

    @Override
    public OAuthClient getOAuthClient() {
        return oAuthClient;
    }

    public void setOAuthClient(OAuthClient oAuthClient) {
        this.oAuthClient = oAuthClient;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
