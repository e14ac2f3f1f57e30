package org.apache.oltu.oauth2.rsfilter;

/**
 * Stand-in for Oltu's rsfilter OAuthClient (stubs/oltu): the client an access token was issued to.
 */
public interface OAuthClient {

    String getClientId();
}
