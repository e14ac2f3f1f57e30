/*
 * Stand-in for the ISC login client: makes the session's CAS assertion available to the request thread,
 * through the served (final) AssertionThreadLocalFilter.
 */
package com.evtevia.isc.ualogin.client.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.jasig.cas.client.util.AssertionThreadLocalFilter;

public class IsoSSOAssertionThreadLocalFilter implements Filter {

    private final Filter filter = new AssertionThreadLocalFilter();

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        filter.init(filterConfig);
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        filter.doFilter(request, response, chain);
    }

    @Override
    public void destroy() {
        filter.destroy();
    }
}
