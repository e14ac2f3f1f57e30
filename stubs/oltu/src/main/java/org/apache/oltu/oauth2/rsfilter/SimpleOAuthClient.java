package org.apache.oltu.oauth2.rsfilter;

/**
 * Stand-in for the project's Oltu SimpleOAuthClient (stubs/oltu): a client known by its id.
 */
public class SimpleOAuthClient implements OAuthClient {

    private final String clientId;

    public SimpleOAuthClient(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getClientId() {
        return clientId;
    }
}
