/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.validation;

public class TicketValidationException extends org.jasig.cas.client.validation.TicketValidationException {

    private static final long serialVersionUID = 1L;

    public TicketValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
