/*
 * Exercises IscSsoDelegateFilter with two recording filters added in reverse order and a matcher
 * that ignores paths starting with /public. Each run builds a fresh delegate, initialises it,
 * sends one GET and returns the shared calls list. The entries in that list show which inner
 * filters ran, and in what order, before the outer chain.
 */
package com.aldenex.acloud.isc.acloud;

import static org.junit.Assert.assertEquals;

import com.aldenex.acloud.isc.SsoClientProperties;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Test;
import org.springframework.core.annotation.Order;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.filter.GenericFilterBean;

/**
 * The delegate runs its filters by order, then the rest of the chain; ignored paths and a disabled
 * client skip them.
 */
public class IscSsoDelegateFilterTest {

    /**
     * The inner filter classes and the outer chain lambda all write to this list. run clears it
     * first, so the entries from one run do not leak into the next.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * This filter has order 2 but is added first, so the ordering test passes only if the delegate
     * sorts by order rather than by insertion.
     */
    @Order(2)
    class Second extends GenericFilterBean {
        @Override
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, javax.servlet.ServletException {
            calls.add("second");
            // Passing the request on lets the next inner filter run and, after the last one, the
            // outer chain.
            chain.doFilter(request, response);
        }
    }

    @Order(1)
    class First extends GenericFilterBean {
        @Override
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, javax.servlet.ServletException {
            calls.add("first");
            chain.doFilter(request, response);
        }
    }

    private List<String> run(String uri, boolean enabled) throws Exception {
        calls.clear();
        SsoClientProperties properties = new SsoClientProperties();
        properties.setEnabled(enabled);
        // The matcher lambda treats any URI that starts with /public as ignored.
        IscSsoDelegateFilter filter = new IscSsoDelegateFilter(request -> request.getRequestURI().startsWith("/public"), properties);
        filter.addFilter(new Second());
        filter.addFilter(new First());
        // init runs before doFilter, as a container would run it, because the delegate sets up its
        // inner filters from this filter config.
        filter.init(new MockFilterConfig("iscSsoDelegateFilter"));
        // The outer chain only records "chain", which shows that the delegate handed the request
        // on.
        filter.doFilter(new MockHttpServletRequest("GET", uri), new MockHttpServletResponse(), (req, res) -> calls.add("chain"));
        return calls;
    }

    @Test
    public void runsFiltersByOrderThenChain() throws Exception {
        // First runs ahead of Second, although Second was added first, because First has the lower
        // order value.
        assertEquals("[first, second, chain]", run("/page", true).toString());
    }

    @Test
    public void ignoredPathOrDisabledClientSkipsFilters() throws Exception {
        assertEquals("[chain]", run("/public/a", true).toString());
        // With the client disabled, even a path that is not ignored goes straight to the chain.
        assertEquals("[chain]", run("/page", false).toString());
    }
}
