/*
 * OAuthDecision that always reports the request as unauthorized, with no principal and no client.
 * It keeps the OAuthProblemException that explains why the token could not be read or checked, for
 * callers to get through getThrowable.
 */
package com.aldenex.acloud.base.oauth2;

import java.security.Principal;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthClient;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;

/**
 * An unauthorized decision that keeps why the token could not be read or checked.
 */
public class FailedOAuthDecision implements OAuthDecision {

    private final OAuthProblemException throwable;

    public FailedOAuthDecision(OAuthProblemException throwable) {
        this.throwable = throwable;
    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public Principal getPrincipal() {
        return null;
    }

    @Override
    public OAuthClient getOAuthClient() {
        return null;
    }

    public OAuthProblemException getThrowable() {
        return throwable;
    }
}
