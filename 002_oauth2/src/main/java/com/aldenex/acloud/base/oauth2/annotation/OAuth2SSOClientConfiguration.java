/*
 * Single sign-on variant with the same registration. Its chain adds a logout filter after
 * exception handling and an authentication filter before the permission interceptor, and does not
 * call customFilter.
 */
package com.aldenex.acloud.base.oauth2.annotation;

import com.aldenex.acloud.base.oauth2.filter.DelegateFilter;

import org.springframework.context.annotation.Configuration;

/**
 * OAuth2单点登陆启动配置
 */
@Configuration
public class OAuth2SSOClientConfiguration extends OAuth2ClientConfiguration {

    @Override
    protected DelegateFilter createDelegateFilter(DelegateConfigurer configurer) {
        return configurer
                .addExceptionTransformFilter()
                .addLogoutFilter()
                .addOAuthClientFilter()
                .addAuthenticationFilter()
                .addFilterSecurityInterceptor()
                .create();
    }
}
