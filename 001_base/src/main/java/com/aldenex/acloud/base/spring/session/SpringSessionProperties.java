/*
 * Binds settings under the spring.session prefix into a session cookie holder of Spring Boot's
 * server cookie settings type. The field starts as an empty instance, so getCookie returns null
 * only if setCookie was given null.
 */
package com.aldenex.acloud.base.spring.session;

import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * SpringSession配置参数
 * 
 */
@ConfigurationProperties(prefix = "spring.session")
public class SpringSessionProperties {
	/** session的 cookie 配置 */
	private ServerProperties.Session.Cookie cookie = new ServerProperties.Session.Cookie();

	/**
	 * @return {@link #cookie}
	 */
	public ServerProperties.Session.Cookie getCookie() {
		return cookie;
	}

	/**
	 * @param cookie {@link #cookie}
	 */
	public void setCookie(ServerProperties.Session.Cookie cookie) {
		this.cookie = cookie;
	}

	
}
