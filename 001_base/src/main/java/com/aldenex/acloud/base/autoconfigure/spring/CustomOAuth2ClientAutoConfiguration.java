/*
 * Registers an HttpRequestScopeAccessTokenRequest as the OAuth2 client's AccessTokenRequest bean,
 * ordered before OAuth2ClientConfiguration. It applies only when AccessTokenRequest is on the
 * classpath.
 */
package com.aldenex.acloud.base.autoconfigure.spring;

import com.aldenex.acloud.base.spring.security.HttpRequestScopeAccessTokenRequest;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.config.annotation.web.configuration.OAuth2ClientConfiguration;

/**
 * Spring Security OAuth2 Client AccessTokenRequest Configuration
 *
 */
@Configuration
@ConditionalOnClass({ AccessTokenRequest.class })
@AutoConfigureBefore({ OAuth2ClientConfiguration.class })
public class CustomOAuth2ClientAutoConfiguration {

	// The bean name is fixed, so other beans can look it up as accessTokenRequest.
	@Bean(name = "accessTokenRequest")
    protected AccessTokenRequest accessTokenRequest() {
		return new HttpRequestScopeAccessTokenRequest();
	}
	
}
