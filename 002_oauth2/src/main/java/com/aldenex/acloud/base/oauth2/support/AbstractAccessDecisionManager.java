/*
 * Adapts the generic decide call into a template: the resource is taken as a FilterInvocation, and
 * the subclass gets the decision, the principal's name and the request URI. Subclasses deny access
 * by throwing OAuthProblemException.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.AccessDecisionManager;
import com.aldenex.acloud.base.oauth2.FilterInvocation;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAccessDecisionManager implements AccessDecisionManager{
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	protected final SecurityOAuth2Properties securityOAuth2Properties;
	
	public AbstractAccessDecisionManager(SecurityOAuth2Properties securityOAuth2Properties) {
		this.securityOAuth2Properties = securityOAuth2Properties;
	}

	@Override
	public void decide(OAuthDecision decision, Object resource) throws OAuthProblemException {
		FilterInvocation invocation = (FilterInvocation) resource;
		// The resource must be a FilterInvocation and the decision must carry a principal, or the
		// cast or the getName call fails.
		doDecide(decision, invocation, decision.getPrincipal().getName(), invocation.getRequestUri());
	}

	protected abstract void doDecide(OAuthDecision decision, FilterInvocation invocation, String username, String url) throws OAuthProblemException;
}
