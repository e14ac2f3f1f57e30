/*
 * Supplies the default beans that DelegateConfigurer fetches: a remote AccessDecisionManager, a
 * remote OAuthRSProvider and a default RequestUriResolver. Each is ConditionalOnMissingBean, so an
 * application bean of the same type takes its place.
 */
package com.aldenex.acloud.base.oauth2.annotation;

import com.aldenex.acloud.base.oauth2.AccessDecisionManager;
import com.aldenex.acloud.base.oauth2.RequestUriResolver;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.support.DefaultRequestUriResolver;
import com.aldenex.acloud.base.oauth2.support.RemoteAccessDecisionManager;
import com.aldenex.acloud.base.oauth2.support.RemoteOAuthRSProvider;

import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * OAuth2安全相关Bean配置
 */
@Configuration
@EnableConfigurationProperties(SecurityOAuth2Properties.class)
public class SecurityOAuth2Configuration {

    @Autowired
    private SecurityOAuth2Properties properties;

    @Bean
    @ConditionalOnMissingBean
    public AccessDecisionManager accessDecisionManager(RestTemplate restTemplate) {
        return new RemoteAccessDecisionManager(restTemplate, properties);
    }

    @Bean
    @ConditionalOnMissingBean
    public OAuthRSProvider oauthRSProvider(RestTemplate restTemplate) {
        RemoteOAuthRSProvider provider = new RemoteOAuthRSProvider(properties);
        // The injected RestTemplate is handed to the provider only when it is non-null.
        if (restTemplate != null) {
            provider.setLoadRestTemplate(restTemplate);
        }
        return provider;
    }

    @Bean
    @ConditionalOnMissingBean
    public RequestUriResolver securityRequestUriResolver() {
        return new DefaultRequestUriResolver();
    }
}
