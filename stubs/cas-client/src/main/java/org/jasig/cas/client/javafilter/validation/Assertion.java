/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.validation;

/**
 * A CAS assertion as the relocated client names it; it is the served assertion type.
 */
public interface Assertion extends org.jasig.cas.client.validation.Assertion {
}
