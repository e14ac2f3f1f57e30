/*
 * Parses the token answer as JSON at init, refusing bodies without a non-null access_token.
 */
package org.apache.oltu.oauth2.client.response;

import java.util.Map;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.utils.JSONUtils;

/**
 * Stand-in for Oltu's OAuthJSONAccessTokenResponse (stubs/oltu): a JSON token answer, which must
 * hold an access_token.
 */
public class OAuthJSONAccessTokenResponse extends OAuthAccessTokenResponse {

    private Map<String, Object> parameters;

    @Override
    public void init(String body, int responseCode) {
        super.init(body, responseCode);
        try {
            parameters = JSONUtils.parseJSON(body);
        } catch (IllegalArgumentException e) {
            throw OAuthProblemException.error("invalid_request", "Invalid token response: " + body);
        }
        if (parameters.get("access_token") == null) {
            throw OAuthProblemException.error("invalid_request", "Missing parameter: access_token");
        }
    }

    @Override
    public String getAccessToken() {
        return parameters.get("access_token").toString();
    }
}
