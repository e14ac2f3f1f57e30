package com.aldenex.acloud.isc.access;

import com.aldenex.acloud.isc.IscApiProperties;
import com.aldenex.acloud.isc.IscAppProperties;

import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * ISC 安全配置。
 */
@Configuration
@EnableConfigurationProperties({IscApiProperties.class, AccessInterceptProperties.class, IscAppProperties.class})
public class IscSecurityConfiguration {

    //ISC REST API 配置。
    @Autowired
    private IscApiProperties iscApiProperties;

    //访问拦截配置。
    @Autowired
    private AccessInterceptProperties accessInterceptProperties;

    //ISC App 配置。
    @Autowired
    private IscAppProperties iscAppProperties;


    // Needs a RestTemplate bean from the context; the provider uses it to turn tokens into user
    // info. Not a bean, so it neither replaces nor is replaced by the OAuth2 client's oauthRSProvider.
    public OAuthRSProvider oauthRSProvider(RestTemplate restTemplate) {
        return new TokenProvider(restTemplate);
    }

    // The filter is created here rather than as a bean, so this registration is its only one. It
    // covers every path at order 100, after any filter with a lower order.
    @Bean
    public FilterRegistrationBean accessInterceptFilterRegistrationBean(RestTemplate restTemplate) {
        TokenAccessInterceptFilter accessInterceptFilter = new TokenAccessInterceptFilter(oauthRSProvider(restTemplate), accessInterceptProperties, iscAppProperties, iscApiProperties);
        FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(accessInterceptFilter);
        bean.addUrlPatterns("/*");
        bean.setOrder(100);
        return bean;
    }

}
