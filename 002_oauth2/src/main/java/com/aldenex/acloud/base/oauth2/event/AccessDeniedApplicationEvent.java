/*
 * Carries the OAuth decision as the event source, next to the denied URI. Listeners such as
 * TestApp.onDenied and AccessDeniedApplicationEventListener read both through the typed getters.
 */
package com.aldenex.acloud.base.oauth2.event;

import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.springframework.context.ApplicationEvent;

/**
 * Published when an authenticated request is denied access to a URI.
 */
public class AccessDeniedApplicationEvent extends ApplicationEvent {

    private final String requestUri;

    public AccessDeniedApplicationEvent(OAuthDecision decision, String requestUri) {
        super(decision);
        this.requestUri = requestUri;
    }

    public OAuthDecision getOAuthDecision() {
        return (OAuthDecision) getSource();
    }

    public String getRequestUri() {
        return requestUri;
    }
}
