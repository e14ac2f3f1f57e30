/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.validation;

/**
 * Validates a service ticket for a service and returns the resulting assertion.
 */
public interface TicketValidator {

    Assertion validate(String ticket, String service) throws TicketValidationException;
}
