/*
 * Stand-in for the ISC login client: its router to a local authorisation service. This stand-in has no
 * local routing, so every request goes on to the calling filter's own check.
 */
package com.evtevia.isc.ualogin.client.util;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ISCAuthRouter {

    private static final ISCAuthRouter ROUTER = new ISCAuthRouter();

    private ISCAuthRouter() {
    }

    public static ISCAuthRouter getRouter() {
        return ROUTER;
    }

    /**
     * Whether the request was answered by local routing; never here.
     */
    public boolean isRouteToLocal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) {
        return false;
    }
}
