/*
 * Combines two session strategies behind one. Lookups ask the token strategy first and the cookie
 * strategy only when the token strategy finds nothing. New and invalidated sessions go to both
 * strategies in turn. Only the cookie strategy can be configured from outside, through
 * setCookieSerializer.
 */
package com.aldenex.acloud.isc.token.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.session.Session;
import org.springframework.session.web.http.CookieHttpSessionStrategy;
import org.springframework.session.web.http.CookieSerializer;
import org.springframework.session.web.http.HttpSessionStrategy;

/**
 * 会话策略: 先按访问令牌(请求头、参数、请求体或 cookie)找会话, 找不到时按会话 cookie 找.
 * 新建与销毁会话时两种策略都通知, 使令牌与浏览器的 cookie 都能对应到同一会话.
 * 会话 cookie 用上下文中的 {@link CookieSerializer}(如 spring.session.cookie.*), 没有时用默认的.
 */
public class DelegateHttpSessionStrategy implements HttpSessionStrategy {

	private final HttpSessionStrategy tokenStrategy = new IscTokenHttpSessionStrategy();

	private final CookieHttpSessionStrategy cookieStrategy = new CookieHttpSessionStrategy();

	/**
	 * With required = false this setter is skipped when the context holds no CookieSerializer
	 * bean, and the cookie strategy keeps its built-in serializer, whose cookie is named SESSION
	 * as the test shows.
	 */
	@Autowired(required = false)
	public void setCookieSerializer(CookieSerializer cookieSerializer) {
		cookieStrategy.setCookieSerializer(cookieSerializer);
	}

	@Override
	public String getRequestedSessionId(HttpServletRequest request) {
		String sessionId = tokenStrategy.getRequestedSessionId(request);
		return sessionId != null ? sessionId : cookieStrategy.getRequestedSessionId(request);
	}

	@Override
	public void onNewSession(Session session, HttpServletRequest request, HttpServletResponse response) {
		tokenStrategy.onNewSession(session, request, response);
		cookieStrategy.onNewSession(session, request, response);
	}

	@Override
	public void onInvalidateSession(HttpServletRequest request, HttpServletResponse response) {
		tokenStrategy.onInvalidateSession(request, response);
		cookieStrategy.onInvalidateSession(request, response);
	}
}
