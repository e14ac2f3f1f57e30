/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.authentication;

import java.util.Map;

public class AttributePrincipalImpl extends org.jasig.cas.client.authentication.AttributePrincipalImpl {

    private static final long serialVersionUID = 1L;

    public AttributePrincipalImpl(String name, Map<String, Object> attributes) {
        super(name, attributes);
    }
}
