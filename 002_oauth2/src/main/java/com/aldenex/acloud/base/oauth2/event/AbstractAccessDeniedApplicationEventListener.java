/*
 * Reacts to each AccessDeniedApplicationEvent, such as those FilterSecurityInterceptor publishes,
 * by reading two switches under the access-control denied settings and calling subclass hooks for
 * logging and user locking. The two checks are independent. With both switches on, the log is sent
 * before the lock; with both off, the event is ignored. Helper methods read the user id and
 * attributes from the principal of the event's OAuthDecision, so subclasses share one way of
 * reaching the user.
 */
package com.aldenex.acloud.base.oauth2.event;

import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.util.Map;

import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.apache.oltu.oauth2.rsfilter.SimplePrincipal;
import org.springframework.context.ApplicationListener;

/**
 * 越权访问事件监听器：按配置记录越权访问日志、锁定用户。 <br>
 *  @see org.apache.oltu.oauth2.rsfilter.SimplePrincipal
 * */
public abstract class AbstractAccessDeniedApplicationEventListener implements ApplicationListener<AccessDeniedApplicationEvent> {
	protected final SecurityOAuth2Properties securityOAuth2Properties;
	public AbstractAccessDeniedApplicationEventListener(SecurityOAuth2Properties securityOAuth2Properties){
		this.securityOAuth2Properties = securityOAuth2Properties;
	}

	@Override
	public void onApplicationEvent(AccessDeniedApplicationEvent event) {
		// The switches are read from the properties object on every event rather than copied at
		// construction.
		if(securityOAuth2Properties.getAccessControl().getDenied().isLogEnabled()){
			sendAccessDeniedLog(event);
		}

		// Locking receives only the decision, not the request URI carried by the event.
		if(securityOAuth2Properties.getAccessControl().getDenied().isLockUserEnabled()){
			lockUser(event.getOAuthDecision());
		}
	}

	/**
	 * 发送越权访问日志。
	 * */
	protected abstract void sendAccessDeniedLog(final AccessDeniedApplicationEvent event);

	/**
	 * 锁定用户。
	 * */
	protected abstract void lockUser(final OAuthDecision oAuthDecision);

	/**
	 * The user id is the principal's name.
	 */
	protected String getUserId(final OAuthDecision oAuthDecision){
		return oAuthDecision.getPrincipal().getName();
	}

	protected String getUserDisplayName(final OAuthDecision oAuthDecision){
		// Casts the principal to SimplePrincipal, so a decision holding another Principal type
		// throws ClassCastException; yields null when the attributes have no "username" entry.
		return (String) ((SimplePrincipal) oAuthDecision.getPrincipal()).getAttributes().get("username");
	}

	/**
	 * Uses the same SimplePrincipal cast as above and returns the attribute map as that principal
	 * provides it.
	 */
	protected Map<String,Object> getUserAttributes(final OAuthDecision oAuthDecision){
		SimplePrincipal simplePrincipal = (SimplePrincipal) oAuthDecision.getPrincipal();
		return simplePrincipal.getAttributes();
	}
}
