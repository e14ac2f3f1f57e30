package org.apache.oltu.oauth2.client.response;

import java.util.Map;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.utils.JSONUtils;

/**
 * Stand-in for Oltu's OAuthClientResponse (stubs/oltu): the body of an answer. An error status
 * becomes an OAuthProblemException read from the OAuth2 error body.
 */
public abstract class OAuthClientResponse {

    protected String body;

    public void init(String body, int responseCode) {
        this.body = body;
        if (responseCode >= 400) {
            String error = "invalid_request";
            String description = body;
            try {
                Map<String, Object> map = JSONUtils.parseJSON(body);
                error = map.get("error") != null ? map.get("error").toString() : error;
                description = map.get("error_description") != null ? map.get("error_description").toString() : null;
            } catch (IllegalArgumentException e) {
                // not an OAuth2 error body: the raw body is the description
            }
            throw OAuthProblemException.error(error, description).responseStatus(responseCode);
        }
    }

    public String getBody() {
        return body;
    }
}
