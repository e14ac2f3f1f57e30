package org.apache.oltu.oauth2.common.error;

/**
 * Stand-in for Oltu's OAuthError (stubs/oltu): the RFC 6750 error codes the callers use.
 */
public abstract class OAuthError {

    public static final class ResourceResponse {
        public static final String INVALID_REQUEST = "invalid_request";
        public static final String INVALID_TOKEN = "invalid_token";

        private ResourceResponse() {
        }
    }
}
