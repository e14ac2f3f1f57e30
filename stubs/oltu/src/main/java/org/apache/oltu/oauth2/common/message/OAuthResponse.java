package org.apache.oltu.oauth2.common.message;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;

/**
 * Stand-in for Oltu's OAuthResponse (stubs/oltu): builds an OAuth2 error response whose body is
 * the map of "error" and "error_description".
 */
public class OAuthResponse {

    private final int responseStatus;
    private final Map<String, Object> bodyEntity;

    protected OAuthResponse(int responseStatus, Map<String, Object> bodyEntity) {
        this.responseStatus = responseStatus;
        this.bodyEntity = bodyEntity;
    }

    public static OAuthErrorResponseBuilder errorResponse(int code) {
        return new OAuthErrorResponseBuilder(code);
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public Map<String, Object> getBodyEntity() {
        return bodyEntity;
    }

    public static class OAuthErrorResponseBuilder {
        private final int responseStatus;
        private final Map<String, Object> parameters = new LinkedHashMap<>();

        public OAuthErrorResponseBuilder(int responseStatus) {
            this.responseStatus = responseStatus;
        }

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
            return new OAuthResponse(responseStatus, parameters);
        }
    }
}
