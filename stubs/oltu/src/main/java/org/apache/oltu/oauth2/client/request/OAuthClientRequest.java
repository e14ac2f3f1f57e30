package org.apache.oltu.oauth2.client.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.oltu.oauth2.common.message.types.GrantType;

/**
 * Stand-in for Oltu's OAuthClientRequest (stubs/oltu): an address with the OAuth2 parameters
 * appended to its query, built for the authorization and token endpoints.
 */
public class OAuthClientRequest {

    private final String locationUri;

    protected OAuthClientRequest(String locationUri) {
        this.locationUri = locationUri;
    }

    public static AuthenticationRequestBuilder authorizationLocation(String url) {
        return new AuthenticationRequestBuilder(url);
    }

    public static TokenRequestBuilder tokenLocation(String url) {
        return new TokenRequestBuilder(url);
    }

    public String getLocationUri() {
        return locationUri;
    }

    /** Collects parameters; a null value is left out of the message. */
    public abstract static class OAuthRequestBuilder {
        protected final String url;
        protected final Map<String, String> parameters = new LinkedHashMap<>();

        protected OAuthRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * In this stub it declares no checked exception, unlike Oltu, whose buildQueryMessage
         * throws OAuthSystemException.
         */
        public OAuthClientRequest buildQueryMessage() {
            StringBuilder query = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    if (entry.getValue() != null) {
                        query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            if (query.length() == 0) {
                return new OAuthClientRequest(url);
            }
            return new OAuthClientRequest(url + (url.contains("?") ? "&" : "?") + query);
        }
    }

    public static class AuthenticationRequestBuilder extends OAuthRequestBuilder {
        public AuthenticationRequestBuilder(String url) {
            super(url);
        }

        public AuthenticationRequestBuilder setClientId(String clientId) {
            parameters.put("client_id", clientId);
            return this;
        }

        public AuthenticationRequestBuilder setRedirectURI(String uri) {
            parameters.put("redirect_uri", uri);
            return this;
        }

        public AuthenticationRequestBuilder setResponseType(String type) {
            parameters.put("response_type", type);
            return this;
        }

        public AuthenticationRequestBuilder setState(String state) {
            parameters.put("state", state);
            return this;
        }
    }

    public static class TokenRequestBuilder extends OAuthRequestBuilder {
        public TokenRequestBuilder(String url) {
            super(url);
        }

        public TokenRequestBuilder setGrantType(GrantType grantType) {
            parameters.put("grant_type", grantType == null ? null : grantType.toString());
            return this;
        }

        public TokenRequestBuilder setClientId(String clientId) {
            parameters.put("client_id", clientId);
            return this;
        }

        /** The client's secret, sent as the OAuth2 client_secret parameter. */
        public TokenRequestBuilder setClientSecret(String secret) {
            parameters.put("client_secret", secret);
            return this;
        }

        public TokenRequestBuilder setRedirectURI(String uri) {
            parameters.put("redirect_uri", uri);
            return this;
        }

        public TokenRequestBuilder setCode(String code) {
            parameters.put("code", code);
            return this;
        }
    }
}
