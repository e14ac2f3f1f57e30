package org.apache.oltu.oauth2.client.request;

/**
 * Stand-in for Oltu's OAuthBearerClientRequest (stubs/oltu): a resource request carrying the
 * bearer token as the access_token query parameter.
 */
public class OAuthBearerClientRequest extends OAuthClientRequest.OAuthRequestBuilder {

    public OAuthBearerClientRequest(String url) {
        super(url);
    }

    public OAuthBearerClientRequest setAccessToken(String accessToken) {
        parameters.put("access_token", accessToken);
        return this;
    }
}
