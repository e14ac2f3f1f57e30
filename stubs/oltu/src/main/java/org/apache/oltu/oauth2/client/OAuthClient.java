package org.apache.oltu.oauth2.client;

import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.response.OAuthAccessTokenResponse;
import org.apache.oltu.oauth2.client.response.OAuthClientResponse;

/**
 * Stand-in for Oltu's OAuthClient (stubs/oltu): asks a token endpoint for an access token and
 * reads protected resources over its HTTP client.
 */
public class OAuthClient {

    private final URLConnectionClient httpClient;

    public OAuthClient(URLConnectionClient httpClient) {
        this.httpClient = httpClient;
    }

    public <T extends OAuthAccessTokenResponse> T accessToken(OAuthClientRequest request, Class<T> responseClass) {
        return httpClient.execute(request, "POST", responseClass);
    }

    public <T extends OAuthClientResponse> T resource(OAuthClientRequest request, String requestMethod, Class<T> responseClass) {
        return httpClient.execute(request, requestMethod, responseClass);
    }

    public void shutdown() {
        httpClient.shutdown();
    }
}
