/*
 * Defines one load-balanced RestTemplate for both profiles, plus a nested configuration for each
 * profile. As a result, the role-based decision manager and the denial logger exist only under
 * oauth2. Both of those beans receive that RestTemplate together with SecurityOAuth2Properties.
 */
package com.aldenex.acloud.example.oauth2;

import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.annotation.EnabledOAuth2Client;
import com.aldenex.acloud.base.oauth2.annotation.EnabledOAuth2SSOClient;
import com.aldenex.acloud.base.oauth2.event.AccessDeniedApplicationEvent;
import com.aldenex.acloud.base.oauth2.event.AccessDeniedApplicationEventListener;
import com.aldenex.acloud.base.oauth2.support.RoleBasedAccessDecisionManager;
import com.aldenex.acloud.stub.servers.StubServers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.web.client.RestTemplate;

/**
 * The OAuth2 parts of the example: profile "oauth2" starts the resource client, "oauth2-sso" the
 * SSO login; both include "stub-servers", the stand-in authorization server and platform
 * services, which service ids reach through Ribbon.
 */
@Configuration
@Profile({"oauth2", "oauth2-sso"})
@Import(StubServers.class)
public class OAuth2ExampleConfiguration {

    // With @LoadBalanced, the host of each URL is a service id resolved through Ribbon.
    @Bean
    @LoadBalanced
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        return builder.build();
    }

    @Configuration
    @Profile("oauth2")
    @EnabledOAuth2Client
    static class ResourceClient {

        /** Declared when roles are set: access then depends on the user's roles. */
        @Bean
        @Primary
        @ConditionalOnProperty(prefix = "acloud.security.oauth2.access-control", name = "roles")
        public RoleBasedAccessDecisionManager roleBasedAccessDecisionManager(RestTemplate restTemplate, SecurityOAuth2Properties properties) {
            // Created only when acloud.security.oauth2.access-control.roles is set. @Primary makes
            // it the one injected when another bean of its type is also a candidate.
            return new RoleBasedAccessDecisionManager(restTemplate, properties);
        }

        @Bean
        public AccessDeniedApplicationEventListener accessDeniedListener(RestTemplate restTemplate, SecurityOAuth2Properties properties) {
            // An anonymous subclass whose override replaces the inherited sendAccessDeniedLog, so
            // each denial becomes a warning naming the user id, the display name and the requested
            // URI.
            return new AccessDeniedApplicationEventListener(restTemplate, properties) {
                // Named after the base listener class, so these warnings appear under its log
                // category.
                private final Logger logger = LoggerFactory.getLogger(AccessDeniedApplicationEventListener.class);

                @Override
                protected void sendAccessDeniedLog(AccessDeniedApplicationEvent event) {
                    logger.warn("Access denied: user {} ({}) to {}", getUserId(event.getOAuthDecision()),
                            getUserDisplayName(event.getOAuthDecision()), event.getRequestUri());
                }
            };
        }
    }

    // Empty: only its annotations take effect, and only under the oauth2-sso profile.
    @Configuration
    @Profile("oauth2-sso")
    @EnabledOAuth2SSOClient
    static class SsoClient {
    }
}
