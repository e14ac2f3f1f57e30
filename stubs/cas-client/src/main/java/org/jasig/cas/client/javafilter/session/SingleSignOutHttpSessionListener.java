/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.session;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Wraps the served (final) listener, which drops a destroyed session from the single sign-out
 * session mapping.
 */
public class SingleSignOutHttpSessionListener implements HttpSessionListener {

    private final HttpSessionListener listener = new org.jasig.cas.client.session.SingleSignOutHttpSessionListener();

    @Override
    public void sessionCreated(HttpSessionEvent event) {
        listener.sessionCreated(event);
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
        listener.sessionDestroyed(event);
    }
}
