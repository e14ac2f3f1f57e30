/*
 * Registers one servlet filter that covers every path and wraps the ISC single sign-on chain. The
 * inner filters are logout, login redirect, CAS ticket validation, assertion thread-local binding
 * and identity adaptation. IscSsoDelegateFilterTest shows that the delegate runs its inner filters
 * by @Order, so the addFilter sequence here does not by itself decide the run order.
 * SsoClientProperties supply the ignored patterns, the outer order and the CAS init parameters.
 * The session manager is passed to the ticket-validation filter.
 */
package com.aldenex.acloud.isc;

import com.aldenex.acloud.base.oauth2.support.DefualtIgnoredMatcher;
import com.aldenex.acloud.isc.acloud.CustomSSO20ProxyReceivingTicketValidationFilter;
import com.aldenex.acloud.isc.acloud.IscLogoutFilter;
import com.aldenex.acloud.isc.acloud.IscSsoDelegateFilter;
import com.aldenex.acloud.isc.acloud.OrderdIscSSOAuthenticationFilter;
import com.aldenex.acloud.isc.acloud.OrderdIsoSSOAssertionThreadLocalFilter;
import com.aldenex.acloud.isc.acloud.SessionManager;
import com.aldenex.acloud.isc.acloud.SsoAcloudIdentityAdaperFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * ISC 单点登录客户端配置：一个委托过滤器在 /* 上按顺序执行登出、登录跳转、票据校验、断言线程变量和当前身份适配过滤器。
 */
@Configuration
@EnableConfigurationProperties(SsoClientProperties.class)
public class SsoClientConfiguration {

    @Autowired
    private SsoClientProperties ssoClientProperties;

    @Bean
    public FilterRegistrationBean iscSsoDelegateFilterBean(ServerProperties serverProperties, SessionManager sessionManager) {
        // Requests that match these patterns skip every inner filter and go straight on down the
        // chain. When the client is disabled, all requests skip them.
        DefualtIgnoredMatcher ignoredMatcher = new DefualtIgnoredMatcher();
        ignoredMatcher.setPatterns(ssoClientProperties.getIgnored());
        IscSsoDelegateFilter delegateFilter = new IscSsoDelegateFilter(ignoredMatcher, ssoClientProperties);
        delegateFilter.addFilter(new IscLogoutFilter(ssoClientProperties, serverProperties));
        delegateFilter.addFilter(new OrderdIscSSOAuthenticationFilter());
        // This is the only inner filter that receives the session manager. With a
        // NoneSessionManager, a user's existing sessions are left alone.
        delegateFilter.addFilter(new CustomSSO20ProxyReceivingTicketValidationFilter(ssoClientProperties, sessionManager));
        delegateFilter.addFilter(new OrderdIsoSSOAssertionThreadLocalFilter());
        delegateFilter.addFilter(new SsoAcloudIdentityAdaperFilter());
        FilterRegistrationBean bean = new FilterRegistrationBean();
        bean.setFilter(delegateFilter);
        bean.setName("iscSsoDelegateFilter");
        bean.addUrlPatterns("/*");
        // The default is 0. Lower values run this filter ahead of other registered filters that
        // have higher order values.
        bean.setOrder(ssoClientProperties.getFilterOrder());
        // The inner CAS filters are initialised with this filter's config, so they read these.
        addInitParameter(bean, "casServerLoginUrl", ssoClientProperties.getLoginUrl());
        addInitParameter(bean, "casServerUrlPrefix", ssoClientProperties.getServiceUrlPrefix());
        addInitParameter(bean, "serverName", ssoClientProperties.getServerName());
        return bean;
    }

    // The container refuses null init parameters; an unset one is left for the CAS filter to report.
    private static void addInitParameter(FilterRegistrationBean bean, String name, String value) {
        // For example, an unset serverName registers no serverName parameter at all, rather than
        // registering a null one.
        if (value != null) {
            bean.addInitParameter(name, value);
        }
    }
}
