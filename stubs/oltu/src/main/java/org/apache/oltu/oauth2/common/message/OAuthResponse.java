/*
 * Builds an error body of error and error_description, skipping nulls; the status code is dropped,
 * where Oltu keeps it.
 */
package org.apache.oltu.oauth2.common.message;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;

/**
 * Stand-in for Oltu's OAuthResponse (stubs/oltu): builds an OAuth2 error response whose body is
 * the map of "error" and "error_description".
 */
public class OAuthResponse {

    private final Map<String, Object> bodyEntity;

    protected OAuthResponse(Map<String, Object> bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public static OAuthErrorResponseBuilder errorResponse(int code) {
        return new OAuthErrorResponseBuilder();
    }

    public Map<String, Object> getBodyEntity() {
        return bodyEntity;
    }

    public static class OAuthErrorResponseBuilder {
        private final Map<String, Object> parameters = new LinkedHashMap<>();

        public OAuthErrorResponseBuilder error(OAuthProblemException ex) {
            put("error", ex.getError());
            put("error_description", ex.getDescription());
            return this;
        }

        private void put(String name, Object value) {
            if (value != null) {
                parameters.put(name, value);
            }
        }

        public OAuthResponse buildBodyEntityMessage() {
            return new OAuthResponse(parameters);
        }
    }
}
