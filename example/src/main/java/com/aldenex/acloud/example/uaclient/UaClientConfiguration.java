package com.aldenex.acloud.example.uaclient;

import com.aldenex.acloud.stub.servers.IscSsoServerStandIn;
import com.evtevia.isc.ualogin.client.filter.AccessInterceptFilter;
import com.evtevia.isc.ualogin.client.filter.AccessUapInterceptFilter;
import com.evtevia.isc.ualogin.client.filter.IscSSO20ProxyReceivingTicketValidationFilter;
import com.evtevia.isc.ualogin.client.filter.IscSSOAuthenticationFilter;
import com.evtevia.isc.ualogin.client.filter.IscUapLoginOuFilter;
import com.evtevia.isc.ualogin.client.listener.IscUapSingleSignOutHttpSessionListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.Filter;
import javax.servlet.ServletException;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletContextInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

/**
 * The host's part for 007's ISC login client (profile "uaclient"), as a web.xml would do it: the
 * platform configuration file in the web application, the session listener, and on /uac/* and
 * /uap/* the logout filter, the SDK's CAS login and ticket filters, then the access filters:
 * AccessInterceptFilter (init parameters) on /uac/*, AccessUapInterceptFilter (the file) on /uap/*.
 * The ISC server is 004's mock and the SSO stand-in of stubs/servers, both in this application.
 */
@Configuration
@Profile("uaclient")
@Import(IscSsoServerStandIn.class)
public class UaClientConfiguration {

    private static final String PATTERNS = "/uac/*,/uap/*";

    /**
     * Places uaclient/platformconfig.properties, its ${...} resolved from the settings, in the web
     * application's WEB-INF/configuration, where the filters and the listener read it.
     */
    @Bean
    public ServletContextInitializer platformConfig(final Environment environment) {
        return servletContext -> {
            File file = new File(servletContext.getRealPath("/"), "WEB-INF/configuration/platformconfig.properties");
            try {
                String text = StreamUtils.copyToString(new ClassPathResource("uaclient/platformconfig.properties").getInputStream(), StandardCharsets.UTF_8);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), environment.resolvePlaceholders(text).getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                throw new ServletException(e);
            }
        };
    }

    @Bean
    public IscUapSingleSignOutHttpSessionListener iscUapSingleSignOutHttpSessionListener() {
        return new IscUapSingleSignOutHttpSessionListener();
    }

    @Bean
    public FilterRegistrationBean iscUapLoginOuFilter() {
        return register(new IscUapLoginOuFilter(), 1, PATTERNS);
    }

    @Bean
    public FilterRegistrationBean iscSsoAuthenticationFilter(Environment environment) {
        FilterRegistrationBean registration = register(new IscSSOAuthenticationFilter(), 2, PATTERNS);
        registration.addInitParameter("casServerLoginUrl", environment.getProperty("uaclient.sso-url") + "/login");
        registration.addInitParameter("serverName", environment.getProperty("uaclient.server-name"));
        return registration;
    }

    @Bean
    public FilterRegistrationBean iscSsoTicketValidationFilter(Environment environment) {
        FilterRegistrationBean registration = register(new IscSSO20ProxyReceivingTicketValidationFilter(), 3, PATTERNS);
        registration.addInitParameter("casServerUrlPrefix", environment.getProperty("uaclient.sso-url"));
        registration.addInitParameter("serverName", environment.getProperty("uaclient.server-name"));
        return registration;
    }

    @Bean
    public FilterRegistrationBean accessInterceptFilter(Environment environment) {
        FilterRegistrationBean registration = register(new AccessInterceptFilter(), 4, "/uac/*");
        registration.addInitParameter("iscFilterServer", environment.getProperty("uaclient.filter-server"));
        registration.addInitParameter("exclude", "/uac/public/");
        return registration;
    }

    @Bean
    public FilterRegistrationBean accessUapInterceptFilter() {
        return register(new AccessUapInterceptFilter(), 4, "/uap/*");
    }

    private static FilterRegistrationBean register(Filter filter, int order, String patterns) {
        FilterRegistrationBean registration = new FilterRegistrationBean(filter);
        registration.addUrlPatterns(patterns.split(","));
        registration.setOrder(order);
        return registration;
    }
}
