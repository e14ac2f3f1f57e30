/*
 * Stand-in for the relocated CAS client of the ISC SDK (org.jasig.cas.client.javafilter), handing on
 * to the served org.jasig.cas.client:cas-client-core.
 */
package org.jasig.cas.client.javafilter.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hands on to the served (final) CommonUtils.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String safeGetParameter(HttpServletRequest request, String parameter) {
        return org.jasig.cas.client.util.CommonUtils.safeGetParameter(request, parameter);
    }

    public static String constructServiceUrl(HttpServletRequest request, HttpServletResponse response, String service,
                                             String serverNames, String artifactParameterName, boolean encode) {
        return org.jasig.cas.client.util.CommonUtils.constructServiceUrl(request, response, service, serverNames,
                artifactParameterName, encode);
    }
}
