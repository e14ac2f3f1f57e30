/*
 * Spring configuration that wires the token module. It binds the SSO client, app and API
 * properties, imports the session manager setup, and declares the token, user info and resource
 * endpoints. It also declares the CAS ticket validator, the session strategy and a logout filter.
 * The validator bean is injected into iscTokenEndpoint as its Cas20ServiceTicketValidator
 * parameter, so service ticket checks made by the token endpoint go to the SSO server prefix
 * configured here.
 */
package com.aldenex.acloud.isc.token.config;

import com.aldenex.acloud.isc.IscApiProperties;
import com.aldenex.acloud.isc.IscAppProperties;
import com.aldenex.acloud.isc.SessionManagerConfiguration;
import com.aldenex.acloud.isc.SsoClientProperties;
import com.aldenex.acloud.isc.acloud.IscLogoutFilter;
import com.aldenex.acloud.isc.acloud.SessionManager;
import com.aldenex.acloud.isc.annotation.EnabledIscApiClient;
import com.aldenex.acloud.isc.token.cas.AcloudServiceTicketValidator;
import com.aldenex.acloud.isc.token.endpoint.ResourceEndpoint;
import com.aldenex.acloud.isc.token.endpoint.TokenEndpoint;
import com.aldenex.acloud.isc.token.endpoint.UserInfoEndpoint;
import com.aldenex.acloud.isc.token.session.DelegateHttpSessionStrategy;

import org.jasig.cas.client.javafilter.validation.Cas20ServiceTicketValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.session.web.http.HttpSessionStrategy;

@Configuration
@EnableConfigurationProperties({SsoClientProperties.class, IscAppProperties.class, IscApiProperties.class})
@EnabledIscApiClient
@Import(SessionManagerConfiguration.class)
public class IscTokenAutoConfiguration {
	
	@Autowired
	private SsoClientProperties ssoClientProperties;
	
	@Autowired
	private IscAppProperties iscAppProperties;
	
	@Autowired
	private IscApiProperties iscApiProperties;
	
	@Autowired
	private ServerProperties serverProperties;
	
	@Bean
	public TokenEndpoint iscTokenEndpoint(Cas20ServiceTicketValidator validator, RestTemplateBuilder restTemplateBuilder, SessionManager sessionManager) {
		// TokenEndpoint uses this RestTemplate to post TGT validations, and uses the
		// SessionManager to record each session it issues a token for.
		return new TokenEndpoint(validator, ssoClientProperties, iscAppProperties, restTemplateBuilder.build(), sessionManager);
	}
	
	@Bean
	public UserInfoEndpoint iscUserInfoEndpoint() {
		return new UserInfoEndpoint();
	}
	
	@Bean
	public Cas20ServiceTicketValidator ticketValidator() {
		Cas20ServiceTicketValidator validator = new AcloudServiceTicketValidator(ssoClientProperties.getServiceUrlPrefix());
		// With renew set to false, tickets issued from an existing single sign-on session
		// validate, not only tickets from a fresh credential login.
		validator.setRenew(false);
		return validator;
	}
	
	
	@Bean
	public HttpSessionStrategy httpSessionStrategy() {
		return new DelegateHttpSessionStrategy();
	}
	
	@Bean
	public ResourceEndpoint iscResourceEndpoint() {
		return new ResourceEndpoint(iscAppProperties, iscApiProperties);
	}
	
	/**
	 * 增加处理退出登入过滤器
	 */
	@Bean
    public FilterRegistrationBean iscSsoLogoutFilter() {

        FilterRegistrationBean bean = new FilterRegistrationBean();
        // The logout filter sees every URL, and its place in the filter chain comes from the
        // configured filter order.
        bean.addUrlPatterns("/*");
        bean.setOrder(ssoClientProperties.getFilterOrder());
        IscLogoutFilter logoutFilter = new IscLogoutFilter(ssoClientProperties, serverProperties);
        bean.setFilter(logoutFilter);
        return bean;
    }

}
