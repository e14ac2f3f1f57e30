package com.aldenex.acloud.isc;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.aldenex.acloud.isc.acloud.DefaultSessionManager;
import com.aldenex.acloud.isc.acloud.NoneSessionManager;
import com.aldenex.acloud.isc.acloud.SessionManager;
import com.aldenex.acloud.isc.util.IscSsoUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.session.FindByIndexNameSessionRepository;

/**
 * Job 3: one session per user when the app has an indexed session repository, none otherwise.
 */
public class SessionManagerConfigurationTest {

    @Configuration
    static class RepositoryConfiguration {
        @Bean
        public FindByIndexNameSessionRepository<?> sessionRepository() {
            return mock(FindByIndexNameSessionRepository.class);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keepsOneSessionPerUserThroughTheRepository() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(RepositoryConfiguration.class, SessionManagerConfiguration.class)) {
            SessionManager sessionManager = context.getBean(SessionManager.class);
            assertTrue(sessionManager instanceof DefaultSessionManager);
            FindByIndexNameSessionRepository<?> repository = context.getBean(FindByIndexNameSessionRepository.class);
            MockHttpSession session = new MockHttpSession();
            IscSSOUserBean user = new IscSSOUserBean();
            user.setIscUserId("u1");
            IscSsoUtil.setIscUserBean(session, user);
            Map sessions = new LinkedHashMap<>();
            sessions.put("old", null);
            sessions.put(session.getId(), null);
            when(repository.findByIndexNameAndIndexValue(FindByIndexNameSessionRepository.PRINCIPAL_NAME_INDEX_NAME, "u1")).thenReturn(sessions);

            sessionManager.addSession(session);

            verify(repository).delete("old");
            verify(repository, never()).delete(session.getId());
        }
    }

    @Test
    public void leavesSessionsAloneWithoutRepository() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SessionManagerConfiguration.class)) {
            assertTrue(context.getBean(SessionManager.class) instanceof NoneSessionManager);
        }
    }
}
