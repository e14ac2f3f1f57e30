/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.validation;

import java.util.Date;
import java.util.Map;

import org.jasig.cas.client.authentication.AttributePrincipal;

/**
 * Wraps the served (final) AssertionImpl.
 */
public class AssertionImpl implements Assertion {

    private static final long serialVersionUID = 1L;

    private final org.jasig.cas.client.validation.Assertion assertion;

    public AssertionImpl(AttributePrincipal principal) {
        this(new org.jasig.cas.client.validation.AssertionImpl(principal));
    }

    /**
     * Wraps an assertion of the served client, such as one its ticket validators return.
     */
    public AssertionImpl(org.jasig.cas.client.validation.Assertion assertion) {
        this.assertion = assertion;
    }

    @Override
    public Date getValidFromDate() {
        return assertion.getValidFromDate();
    }

    @Override
    public Date getValidUntilDate() {
        return assertion.getValidUntilDate();
    }

    @Override
    public Date getAuthenticationDate() {
        return assertion.getAuthenticationDate();
    }

    @Override
    public Map<String, Object> getAttributes() {
        return assertion.getAttributes();
    }

    @Override
    public AttributePrincipal getPrincipal() {
        return assertion.getPrincipal();
    }

    @Override
    public boolean isValid() {
        return assertion.isValid();
    }
}
