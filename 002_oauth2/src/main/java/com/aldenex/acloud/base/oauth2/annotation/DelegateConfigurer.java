/*
 * Assembles the DelegateFilter. Each builder method appends one sub-filter to a shared list, wired
 * from SecurityOAuth2Properties and from beans fetched out of the ApplicationContext, and returns
 * this so calls can be chained. create() then hands the list to a new DelegateFilter in the order
 * the builders were called. Two separate ignore matchers are built: a general one for the
 * DelegateFilter and an access-control one for the permission interceptor.
 */
package com.aldenex.acloud.base.oauth2.annotation;

import com.aldenex.acloud.base.oauth2.AccessDecisionManager;
import com.aldenex.acloud.base.oauth2.IgnoredMatcher;
import com.aldenex.acloud.base.oauth2.RequestUriResolver;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;
import com.aldenex.acloud.base.oauth2.filter.DelegateFilter;
import com.aldenex.acloud.base.oauth2.filter.ExceptionTransformFilter;
import com.aldenex.acloud.base.oauth2.filter.FilterSecurityInterceptor;
import com.aldenex.acloud.base.oauth2.filter.LogoutFilter;
import com.aldenex.acloud.base.oauth2.filter.OAuthClientFilter;
import com.aldenex.acloud.base.oauth2.filter.OltuAuthenticationFilter;
import com.aldenex.acloud.base.oauth2.support.DefualtIgnoredMatcher;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;

import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.context.ApplicationContext;

/**
 * 委托过滤器配置
 */
public class DelegateConfigurer {

    protected SecurityOAuth2Properties securityOAuth2Properties;

    protected ApplicationContext applicationContext;

    /**
     * Sub-filters in the order their builder methods were called; create adds them in this same
     * order, and the list is not cleared afterwards.
     */
    protected List<Filter> filters = new ArrayList<>();

    public DelegateConfigurer(SecurityOAuth2Properties securityOAuth2Properties, ApplicationContext applicationContext) {
        this.securityOAuth2Properties = securityOAuth2Properties;
        this.applicationContext = applicationContext;
    }

    /**
     * 创建委托Filter
     * @return
     */
    public DelegateFilter create() {
        DelegateFilter delegateFilter = new DelegateFilter(createIgnoredMatcher(), securityOAuth2Properties);
        filters.forEach(delegateFilter::addFilter);
        return delegateFilter;
    }

    /**
     * 创建忽略拦截的路径匹配
     * @return
     */
    protected IgnoredMatcher createIgnoredMatcher() {
        return new DefualtIgnoredMatcher() {

            @Override
            protected List<String> getPatterns() {
                // Each call builds a fresh list: the configured ignored paths first, with a null
                // list counting as empty, then the default ignored paths.
                List<String> ignored = new ArrayList<>();
                ignored.addAll(securityOAuth2Properties.getIgnored() == null ? new ArrayList<>() : securityOAuth2Properties.getIgnored());
                ignored.addAll(securityOAuth2Properties.getDefaultIgnored());
                return ignored;
            }
        };
    }

    /**
     * 添加退出过滤器配置
     * @return
     */
    protected DelegateConfigurer addLogoutFilter() {
        // Needs a ServerProperties bean; getBean(Class) throws if there is none or more than one.
        filters.add(new LogoutFilter(securityOAuth2Properties, this.applicationContext.getBean(ServerProperties.class)));
        return this;
    }

    /**
     * 添加统一异常转换过滤器配置
     *
     * @return
     */
    protected DelegateConfigurer addExceptionTransformFilter() {
        // Needs no beans; both start-up configurations add it first, ahead of every other filter.
        filters.add(new ExceptionTransformFilter());
        return this;
    }

    /**
     * 添加OAuth2认证过滤器配置
     * @return
     */
    protected DelegateConfigurer addOAuthClientFilter() {
        // Uses the OAuthRSProvider bean, which is the RemoteOAuthRSProvider from
        // SecurityOAuth2Configuration unless the application defines its own.
        OAuthClientFilter authClientFilter = new OAuthClientFilter(securityOAuth2Properties, applicationContext.getBean(OAuthRSProvider.class));
        filters.add(authClientFilter);
        return this;
    }

    /**
     * 添加OAuth2认证过滤器配置
     * @return
     */
    protected DelegateConfigurer addAuthenticationFilter() {
        // Only the single sign-on configuration adds this filter, after the OAuth client filter.
        OltuAuthenticationFilter authenticationFilter = new OltuAuthenticationFilter(securityOAuth2Properties);
        filters.add(authenticationFilter);
        return this;
    }

    /**
     * 添加权限拦截过滤器配置
     * @return
     */
    protected DelegateConfigurer addFilterSecurityInterceptor() {
        // The interceptor gets a matcher built from the access-control ignore list rather than the
        // general one used by the DelegateFilter.
        FilterSecurityInterceptor interceptor = new FilterSecurityInterceptor(applicationContext.getBean(AccessDecisionManager.class),
                securityOAuth2Properties, createSecurityIgnoredMatcher(), applicationContext, applicationContext.getBean(RequestUriResolver.class));
        filters.add(interceptor);
        return this;
    }

    /**
     * 创建忽略权限拦截的路径匹配
     * @return
     */
    protected IgnoredMatcher createSecurityIgnoredMatcher() {
        return new DefualtIgnoredMatcher() {

            @Override
            protected List<String> getPatterns() {
                return securityOAuth2Properties.getAccessControl().getIgnored();
            }
        };
    }

    /**
     * 自定义Filter
     *
     * @return
     */
    protected DelegateConfigurer customFilter() {
        // Hook for subclasses to append extra filters; the default adds none.
        // OAuth2ClientConfiguration calls it after the permission interceptor, so filters added
        // here come last.
        return this;
    }
}
