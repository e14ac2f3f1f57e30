package com.aldenex.acloud.base.oauth2;

import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.apache.oltu.oauth2.rsfilter.SimpleOAuthDecision;
import org.springframework.core.NamedThreadLocal;

/**
 * Holds the decision on the current request's identity for the request's thread.
 */
public abstract class OAuthDecisionHolder {

    private static final ThreadLocal<OAuthDecision> DECISION = new NamedThreadLocal<>("OAuthDecision");

    public static OAuthDecision getOAuthDecision() {
        return DECISION.get();
    }

    public static void setOAuthDecision(OAuthDecision decision) {
        DECISION.set(decision);
    }

    public static void remove() {
        DECISION.remove();
    }

    /** The access token of the current decision, or null. */
    public static String getAccessToken() {
        OAuthDecision decision = DECISION.get();
        return decision instanceof SimpleOAuthDecision ? ((SimpleOAuthDecision) decision).getAccessToken() : null;
    }

    /** The principal name of the current decision, or null. */
    public static String getUid() {
        OAuthDecision decision = DECISION.get();
        return decision != null && decision.getPrincipal() != null ? decision.getPrincipal().getName() : null;
    }
}
