/*
 * Holds one filter call's request, response and chain, together with a request URI the caller has
 * already resolved. Only the URI is handed out; it is stored as given, not derived from the
 * request here.
 */
package com.aldenex.acloud.base.oauth2;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request an access decision is made on, with its resolved request URI.
 */
public class FilterInvocation {

    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final FilterChain chain;
    private final String requestUri;

    public FilterInvocation(HttpServletRequest request, HttpServletResponse response, FilterChain chain, String requestUri) {
        this.request = request;
        this.response = response;
        this.chain = chain;
        this.requestUri = requestUri;
    }

    public String getRequestUri() {
        return requestUri;
    }
}
