/*
 * Builds the Spring Session cookie serializer from the cookie settings bound in
 * SpringSessionProperties, and is ordered before Spring Boot's own SessionAutoConfiguration. Each
 * cookie attribute is copied onto a new DefaultCookieSerializer only when it was configured, so
 * unset attributes keep the serializer's own defaults.
 */
package com.aldenex.acloud.base.autoconfigure.session;

import com.aldenex.acloud.base.spring.session.SpringSessionProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.session.SessionAutoConfiguration;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.session.web.http.DefaultCookieSerializer;

/**
 * Spring Session 的 Cookie 自动配置
 */
@Configuration
@ConditionalOnClass({ DefaultCookieSerializer.class })
@AutoConfigureBefore(SessionAutoConfiguration.class)
@EnableConfigurationProperties({SpringSessionProperties.class})
public class SpringSessionAutoConfiguration {
	
	// Bound from configuration by @EnableConfigurationProperties; only its cookie section is read
	// below.
	@Autowired
	private SpringSessionProperties springSessionProperties;

	/**
	 * 自定义Cookie，只设置已配置的属性
	 */
	@Bean
	public DefaultCookieSerializer springSessionCookieSerializer() {
		DefaultCookieSerializer cookieSerializer = new DefaultCookieSerializer();
		ServerProperties.Session.Cookie cookie = springSessionProperties.getCookie();
		// Each null check leaves that attribute at the DefaultCookieSerializer default; for
		// example, with only a name configured, the path, domain, HttpOnly flag, secure flag and
		// max age all stay as the serializer sets them.
		if (cookie.getPath() != null) {
			cookieSerializer.setCookiePath(cookie.getPath());
		}
		if (cookie.getName() != null) {
			cookieSerializer.setCookieName(cookie.getName());
		}
		if (cookie.getHttpOnly() != null) {
			cookieSerializer.setUseHttpOnlyCookie(cookie.getHttpOnly());
		}
		if (cookie.getSecure() != null) {
			cookieSerializer.setUseSecureCookie(cookie.getSecure());
		}
		if (cookie.getDomain() != null) {
			cookieSerializer.setDomainName(cookie.getDomain());
		}
		if (cookie.getMaxAge() != null) {
			cookieSerializer.setCookieMaxAge(cookie.getMaxAge());
		}
		// The result reflects only the configured attributes, with no extra defaults forced here.
		return cookieSerializer;
	}
	
}
