/*
 * Checks that the OAuth2 client configuration and the ISC security configuration can share one
 * context without overwriting each other's token provider. The shared OAuthRSProvider bean must
 * stay a RemoteOAuthRSProvider. The ISC access filter's oauthRSProvider field must hold a
 * TokenProvider.
 */
package com.aldenex.acloud.isc.access;

import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.base.oauth2.annotation.SecurityOAuth2Configuration;
import com.aldenex.acloud.base.oauth2.support.RemoteOAuthRSProvider;

import org.apache.oltu.oauth2.rsfilter.OAuthRSProvider;
import org.junit.Test;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.RestTemplate;

/**
 * With the OAuth2 client and the ISC token filter both on, each keeps its own token provider, in
 * either order.
 */
public class ProviderBeansTest {

    /**
     * Adds a RestTemplate bean to every context that assertOwnProviders builds.
     */
    @Configuration
    static class RestTemplateConfiguration {
        @Bean
        public RestTemplate restTemplate() {
            return new RestTemplate();
        }
    }

    private void assertOwnProviders(Class<?>... configurations) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(configurations)) {
            assertTrue(context.getBean(OAuthRSProvider.class) instanceof RemoteOAuthRSProvider);
            Object filter = context.getBean("accessInterceptFilterRegistrationBean", FilterRegistrationBean.class).getFilter();
            // The field is read by its name through reflection, so renaming oauthRSProvider in the
            // filter breaks this assertion.
            assertTrue(ReflectionTestUtils.getField(filter, "oauthRSProvider") instanceof TokenProvider);
        }
    }

    @Test
    public void eachPartKeepsItsProvider() {
        // The two calls swap the registration order, so a result that depends on which
        // configuration comes first fails one of them.
        assertOwnProviders(RestTemplateConfiguration.class, IscSecurityConfiguration.class, SecurityOAuth2Configuration.class);
        assertOwnProviders(RestTemplateConfiguration.class, SecurityOAuth2Configuration.class, IscSecurityConfiguration.class);
    }
}
