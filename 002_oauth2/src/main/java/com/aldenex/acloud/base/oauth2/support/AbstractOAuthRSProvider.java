/*
 * Base class for token validators. validateRequest hands straight to the subclass's
 * doValidateRequest, which is expected to check the token and build its decision with one of the
 * two createOAuthDecision helpers. Both helpers mark the decision authorized, store the token, and
 * then run checkUserStatus. When account locking is on, that check throws for any principal whose
 * "state" attribute isn't "0".
 */
package com.aldenex.acloud.base.oauth2.support;

import com.alibaba.fastjson.JSONObject;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.oltu.oauth2.common.error.OAuthError;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.apache.oltu.oauth2.rsfilter.SimpleOAuthClient;
import org.apache.oltu.oauth2.rsfilter.SimpleOAuthDecision;
import org.apache.oltu.oauth2.rsfilter.SimplePrincipal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;

public abstract class AbstractOAuthRSProvider implements OAuthRSProvider {
	/**
	 * Keys tried in this order, and the first one with a non-null value gives the uid.
	 */
	private static final String[] UID_ATTR_NAMES = { "id", "userid", "userId", "username" };
	
	protected Logger logger = LoggerFactory.getLogger(getClass());
	protected final SecurityOAuth2Properties securityOAuth2Properties;
	
	public AbstractOAuthRSProvider(SecurityOAuth2Properties securityOAuth2Properties) {
		this.securityOAuth2Properties = securityOAuth2Properties;
	}

	@Override
	public OAuthDecision validateRequest(String rsId, String token, HttpServletRequest req) throws OAuthProblemException {
		return doValidateRequest(rsId, token, req);
	}

	protected abstract OAuthDecision doValidateRequest(String rsId, String token, HttpServletRequest req) throws OAuthProblemException;
	
	protected OAuthDecision createOAuthDecision(String token, HttpHeaders headers, Map<String, Object> map) {
		// The client id comes from a response header, not the body, and is null when the header is
		// absent.
		String clientId = headers.getFirst("x-oauth-clientid");
		String uid = getUid(map);
		SimpleOAuthDecision decision = new SimpleOAuthDecision();
		decision.setAuthorized(true);
		decision.setOAuthClient(new SimpleOAuthClient(clientId));
		decision.setPrincipal(new SimplePrincipal(uid, map));
		decision.setAccessToken(token);
		checkUserStatus(decision);
		return decision;
	}
	
	/**
	 * For {"userid": 7, "username": "bob"}, "id" is absent, so "userid" wins and the result is
	 * "7". With none of the keys present, the result is null.
	 */
	protected String getUid(Map<String, Object> map) {
		String uid = null;
		for (String attrname : UID_ATTR_NAMES) {
			Object value = map.get(attrname);
			if (value != null) {
				uid = value.toString();
				break;
			}
		}
		return uid;
	}

	/**
	 * Expects the map to hold "OAuthClient" and "principal" objects, and a missing one leaves that
	 * part null. The principal's fields become its attributes.
	 */
	protected OAuthDecision createOAuthDecision(String token, Map<String, Object> map) {
		JSONObject jsonObject = new JSONObject(map);
		JSONObject oAuthClient = jsonObject.getJSONObject("OAuthClient");
		JSONObject principal = jsonObject.getJSONObject("principal");
		SimpleOAuthDecision decision = new SimpleOAuthDecision();
		decision.setAuthorized(true);
		decision.setOAuthClient(oAuthClient != null ? new SimpleOAuthClient(oAuthClient.getString("clientId")) : null);
		decision.setPrincipal(principal != null ? new SimplePrincipal(principal.getString("id"), principal) : null);
		decision.setAccessToken(token);
		checkUserStatus(decision);
		return decision;
	}
	
	protected void checkUserStatus(OAuthDecision decision) {
		// Only when locking is on. A missing principal or a missing "state" then gives null, which
		// fails the "0" comparison and is rejected.
		if (securityOAuth2Properties.getAccessControl().getDenied().isLockUserEnabled()) {
			String state = getUserStatus(decision);
			if (!StringUtils.equals(state, "0")) {
				throw OAuthProblemException.error(OAuthError.ResourceResponse.INVALID_TOKEN, "用户账号不可用。");
			}
		}
	}

	private String getUserStatus(OAuthDecision decision) {
		// The state is compared as a string, so a numeric 0 also passes. No principal has no state.
		SimplePrincipal principal = (SimplePrincipal)decision.getPrincipal();
		Object state = principal != null ? principal.getAttributes().get("state") : null;
		return state != null ? state.toString() : null;
	}
}
