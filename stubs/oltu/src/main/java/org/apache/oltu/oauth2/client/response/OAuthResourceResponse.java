package org.apache.oltu.oauth2.client.response;

/**
 * Stand-in for Oltu's OAuthResourceResponse (stubs/oltu): the raw answer of a protected resource.
 */
public class OAuthResourceResponse extends OAuthClientResponse {
}
