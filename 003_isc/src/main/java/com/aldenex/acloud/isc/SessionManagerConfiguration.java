/*
 * Supplies exactly one SessionManager bean. When the Spring Session index lookup class is present
 * and a FindByIndexNameSessionRepository bean is available, a DefaultSessionManager wraps that
 * repository. In every other case a NoneSessionManager is used. Both bean methods carry a
 * missing-bean condition, so a SessionManager the application defines itself replaces them.
 */
package com.aldenex.acloud.isc;

import com.aldenex.acloud.isc.acloud.DefaultSessionManager;
import com.aldenex.acloud.isc.acloud.NoneSessionManager;
import com.aldenex.acloud.isc.acloud.SessionManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.session.FindByIndexNameSessionRepository;

/**
 * 会话管理器配置：应用有按索引查找的 Spring Session 仓库时，一个用户只保留一个会话（DefaultSessionManager），否则不管理会话。
 */
@Configuration
public class SessionManagerConfiguration {

    /**
     * The class-name condition skips this nested configuration without loading Spring Session
     * types when that library is absent.
     */
    @Configuration
    @ConditionalOnClass(name = "org.springframework.session.FindByIndexNameSessionRepository")
    static class IndexedSessionManagerConfiguration {

        // The repository is looked up when the bean is created, after the auto-configurations
        // have registered it.
        @Bean
        @ConditionalOnMissingBean(SessionManager.class)
        public SessionManager sessionManager(ObjectProvider<FindByIndexNameSessionRepository<?>> sessionRepository) {
            FindByIndexNameSessionRepository<?> repository = sessionRepository.getIfAvailable();
            // Without a repository there is no way to find a user's other sessions, so sessions
            // are left unmanaged.
            return repository == null ? new NoneSessionManager() : new DefaultSessionManager(repository);
        }
    }

    /**
     * This is the fallback when no SessionManager bean has been registered, for example when the
     * nested configuration was skipped.
     */
    @Bean
    @ConditionalOnMissingBean(SessionManager.class)
    public SessionManager noneSessionManager() {
        return new NoneSessionManager();
    }
}
