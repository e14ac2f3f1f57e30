package org.apache.oltu.oauth2.client.response;

/**
 * Stand-in for Oltu's OAuthAccessTokenResponse (stubs/oltu): the answer of a token endpoint.
 */
public abstract class OAuthAccessTokenResponse extends OAuthClientResponse {

    public abstract String getAccessToken();
}
