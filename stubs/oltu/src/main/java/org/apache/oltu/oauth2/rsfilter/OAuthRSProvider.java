package org.apache.oltu.oauth2.rsfilter;

import javax.servlet.http.HttpServletRequest;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;

/**
 * Stand-in for Oltu's OAuthRSProvider (stubs/oltu): checks an access token for a resource server.
 */
public interface OAuthRSProvider {

    OAuthDecision validateRequest(String rsId, String token, HttpServletRequest req) throws OAuthProblemException;
}
