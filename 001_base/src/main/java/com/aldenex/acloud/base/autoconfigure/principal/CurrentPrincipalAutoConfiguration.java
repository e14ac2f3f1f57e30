/*
 * Unless acloud.current.principal.enabled is false, wires current-principal handling from
 * CurrentPrincipalProperties in two directions. Incoming servlet requests pass through a
 * registered CurrentPrincipalContextFilter. It is mapped to the configured URL patterns, or to the
 * defaults when none are set, and runs at the configured order. A customizer adds a
 * CurrentPrincipalInterceptor to each RestTemplate that the customizers are applied to, so
 * outgoing calls carry the principal.
 */
package com.aldenex.acloud.base.autoconfigure.principal;

import com.aldenex.acloud.base.principal.CurrentPrincipalInterceptor;
import com.aldenex.acloud.base.principal.CurrentPrincipalProperties;
import com.aldenex.acloud.base.principal.filter.CurrentPrincipalContextFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateCustomizer;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * 注册CurrentPrincipal处理的bean.
 * <p>
 * 作用：WebMVC 中是将上游服务带过来的 CurrentPrincipal 信息保存到线程局部变量中；RestTemplate中是将线程局部变量中的 CurrentPrincipal 信息 写入到请求头 currentPrincipal 中
 * </p>
 * 
 * @see {@link com.aldenex.acloud.base.principal.filter.CurrentPrincipalContextFilter}
 */
@Configuration
@EnableConfigurationProperties(CurrentPrincipalProperties.class)
@ConditionalOnProperty(prefix = "acloud.current.principal", name = "enabled", matchIfMissing = true)
public class CurrentPrincipalAutoConfiguration {

    @Autowired
    private CurrentPrincipalProperties properties;

    @Bean
    public FilterRegistrationBean currentPrincipalContextFilterBean() {
    	FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(new CurrentPrincipalContextFilter(properties));
        // Configured patterns replace the defaults entirely rather than adding to them.
        if (properties.hasUrlPatterns()) {
            bean.setUrlPatterns(properties.getUrlPatterns());
        } else {
            bean.setUrlPatterns(properties.getDefaultUrlPatterns());
        }
        // Sets where this filter runs among the other servlet filters; lower values run first.
        bean.setOrder(properties.getOrder());
        return bean;
    }

    @Bean
    public CurrentPrincipalInterceptor currentPrincipalInterceptor() {
        return new CurrentPrincipalInterceptor(properties);
    }

    @Bean
    public RestTemplateCustomizer currentPrincipalRestTemplateCustomizer() {
        return new RestTemplateCustomizer() {
            @Override
            public void customize(RestTemplate restTemplate) {
                // Calling currentPrincipalInterceptor() goes through the configuration proxy and
                // returns the single interceptor bean, so all templates share one instance. Each
                // customize call appends it again.
                restTemplate.getInterceptors().add(currentPrincipalInterceptor());
            }
        };
    }
}
