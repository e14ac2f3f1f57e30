package com.aldenex.acloud.base.oauth2;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;

/**
 * 权限决策器
 *
 * @see OAuthDecision
 */
public interface AccessDecisionManager {

    /**
     * 决策
     *
     * @param decision
     * @param resource
     * @throws OAuthProblemException
     */
    void decide(OAuthDecision decision, Object resource) throws OAuthProblemException;

}
