/*
 * Registers the servlet filter that enforces OAuth2. It uses the DelegateConfigurer bean if one
 * exists, otherwise a default one, runs the builder chain in createDelegateFilter and wraps the
 * resulting DelegateFilter in a FilterRegistrationBean. SecurityOAuth2Configuration is imported to
 * supply the decision manager, resource-server provider and URI resolver beans that the builders
 * fetch.
 */
package com.aldenex.acloud.base.oauth2.annotation;

import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.filter.DelegateFilter;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * OAuth2启动配置
 */
@Configuration
@EnableConfigurationProperties({SecurityOAuth2Properties.class})
@Import(SecurityOAuth2Configuration.class)
public class OAuth2ClientConfiguration implements ApplicationContextAware {

    @Autowired
    private SecurityOAuth2Properties securityOAuth2Properties;

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Bean
    public FilterRegistrationBean securityDelegateFilterBean(ObjectProvider<DelegateConfigurer> objectProvider) {
        FilterRegistrationBean bean = new FilterRegistrationBean();
        // getIfAvailable returns null when no DelegateConfigurer bean is defined, so defining one
        // replaces the default builder while the step chain below stays the same.
        DelegateConfigurer configurer = objectProvider.getIfAvailable();
        if (configurer == null) {
            configurer = createDefaultdelegateConfigurer();
        }
        bean.setFilter(createDelegateFilter(configurer));
        // The position among servlet filters comes from the configured filter order; lower values
        // run earlier.
        bean.setOrder(securityOAuth2Properties.getFilter().getOrder());
        bean.setName("OAuth2DelegateFilter");
        return bean;
    }

    protected DelegateConfigurer createDefaultdelegateConfigurer() {
        return new DelegateConfigurer(securityOAuth2Properties, applicationContext);
    }

    protected DelegateFilter createDelegateFilter(DelegateConfigurer configurer) {
        // Resulting order: exception transform, OAuth client, permission interceptor, then any
        // custom filters.
        return configurer
                .addExceptionTransformFilter()
                .addOAuthClientFilter()
                .addFilterSecurityInterceptor()
                .customFilter()
                .create();
    }

}
