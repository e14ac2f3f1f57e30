/*
 * Stand-in for the ISC login client: its CAS authentication filter, which is the served CAS client's
 * AuthenticationFilter (redirects a request without an assertion in its session to casServerLoginUrl).
 */
package com.evtevia.isc.ualogin.client.filter;

import org.jasig.cas.client.authentication.AuthenticationFilter;

public class IscSSOAuthenticationFilter extends AuthenticationFilter {
}
