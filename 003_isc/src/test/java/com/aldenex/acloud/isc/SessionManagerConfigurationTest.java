package com.aldenex.acloud.isc;

import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.isc.acloud.NoneSessionManager;
import com.aldenex.acloud.isc.acloud.SessionManager;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Without a session repository that finds sessions by user, sessions are left alone (the example's
 * IscTokenJobTest runs the one-session-per-user manager over the H2 session store).
 */
public class SessionManagerConfigurationTest {

    @Test
    public void leavesSessionsAloneWithoutRepository() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SessionManagerConfiguration.class)) {
            assertTrue(context.getBean(SessionManager.class) instanceof NoneSessionManager);
        }
    }
}
