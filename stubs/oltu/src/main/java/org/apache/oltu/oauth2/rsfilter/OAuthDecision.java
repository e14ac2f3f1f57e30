package org.apache.oltu.oauth2.rsfilter;

import java.security.Principal;

/**
 * Stand-in for Oltu's OAuthDecision (stubs/oltu): the outcome of checking an access token.
 */
public interface OAuthDecision {

    boolean isAuthorized();

    Principal getPrincipal();

    OAuthClient getOAuthClient();
}
