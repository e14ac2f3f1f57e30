/*
 * Registers mock single-sign-on endpoints and their backing services when isc.mock.enabled is
 * true. The nested configurations pick the implementations: an in-memory ticket registry unless
 * one is already defined, and either JDBC-backed or property-backed user and resource services
 * depending on whether a JdbcTemplate bean exists. The endpoint beans receive those services by
 * injection, so an IscLoginUserService and a ResourceService bean must exist, from these branches
 * or elsewhere, for the context to start.
 */
package com.aldenex.acloud.isc.mock.config;

import com.aldenex.acloud.isc.mock.IscLoginUserService;
import com.aldenex.acloud.isc.mock.ResourceService;
import com.aldenex.acloud.isc.mock.ServiceTicketRegistry;
import com.aldenex.acloud.isc.mock.endpoint.MockLoginEndpoint;
import com.aldenex.acloud.isc.mock.endpoint.MockLogoutEndpoint;
import com.aldenex.acloud.isc.mock.endpoint.MockResourceEndpoint;
import com.aldenex.acloud.isc.mock.endpoint.MockServiceValidateEndpoint;
import com.aldenex.acloud.isc.mock.endpoint.MockUserEndpoint;
import com.aldenex.acloud.isc.mock.support.JdbcIscLoginUserService;
import com.aldenex.acloud.isc.mock.support.JdbcResourceService;
import com.aldenex.acloud.isc.mock.support.SimpleServiceTicketRegistry;
import com.aldenex.acloud.isc.mock.support.TestIscLoginUserService;
import com.aldenex.acloud.isc.mock.support.TestResourceService;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * 提供isc的cas服务的mock支持, 用以单机版测试.
 *
 * <p>通过 “isc.mock.enabled=true” 启用.</p>
 */
@ConditionalOnProperty(prefix = "isc.mock", name = "enabled", matchIfMissing = false)
@Configuration
@EnableConfigurationProperties(IscMockProperties.class)
@AutoConfigureAfter(JdbcTemplateAutoConfiguration.class)
public class IscMockAutoConfiguration {

    /**
     * The login endpoint gets the same registry bean as the validate endpoint, so the tickets it
     * stores are the ones validation looks up.
     */
    @Bean
    public MockLoginEndpoint iscMockLoginEndpoint(ServiceTicketRegistry serviceTicketRegistry, IscLoginUserService iscLoginUserService) {
        return new MockLoginEndpoint(serviceTicketRegistry, iscLoginUserService);
    }

    @Bean
    public MockLogoutEndpoint iscMockLogoutEndpoint() {
        return new MockLogoutEndpoint();
    }

    /**
     * The parameter name matches the mockResourceService bean defined in the nested
     * configurations.
     */
    @Bean
    public MockResourceEndpoint iscMockResourceEndpoint(ResourceService mockResourceService) {
        return new MockResourceEndpoint(mockResourceService);
    }

    @Bean
    public MockUserEndpoint iscMockUserEndpoint(IscLoginUserService iscLoginUserService) {
        return new MockUserEndpoint(iscLoginUserService);
    }

    @Bean
    public MockServiceValidateEndpoint serviceValidateEndpoint(ServiceTicketRegistry serviceTicketRegistry) {
        return new MockServiceValidateEndpoint(serviceTicketRegistry);
    }


    /**
     * Only active when no ServiceTicketRegistry bean is defined elsewhere, so a custom registry
     * also skips the periodic clear below.
     */
    @Configuration
    @EnableScheduling
    @ConditionalOnMissingBean(ServiceTicketRegistry.class)
    static class ServiceTicketRegistryConfiguration {

        @Bean
        public ServiceTicketRegistry serviceTicketRegistry() {
            return new SimpleServiceTicketRegistry();
        }

        @Scheduled(initialDelay = 20000L, fixedRate = 5000000L)
        public void clear() {
            serviceTicketRegistry().clear();
        }
    }

    @Configuration
    @ConditionalOnBean(JdbcTemplate.class)
    static class JdbcImplServiceConfiguration {

        @ConditionalOnMissingBean
        @Bean
        public IscLoginUserService iscLoginUserService(JdbcTemplate jdbcTemplate) {
            return new JdbcIscLoginUserService(jdbcTemplate);
        }

        @Bean
        @ConditionalOnMissingBean
        public ResourceService mockResourceService(JdbcTemplate jdbcTemplate) {
            return new JdbcResourceService(jdbcTemplate);
        }

    }

    /**
     * Fallback when no JdbcTemplate bean exists: users come from the isc.mock properties and
     * resources from TestResourceService.
     */
    @Configuration
    @ConditionalOnMissingBean(JdbcTemplate.class)
    static class TestImplServiceConfiguration {

        @Bean
        public IscLoginUserService iscLoginUserService(IscMockProperties iscMockProperties) {
            return new TestIscLoginUserService(iscMockProperties.getUsers());
        }

        @ConditionalOnMissingBean
        @Bean
        public ResourceService mockResourceService() {
            return new TestResourceService();
        }

    }

}
