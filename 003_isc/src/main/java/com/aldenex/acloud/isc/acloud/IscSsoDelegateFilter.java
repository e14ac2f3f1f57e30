/*
 * Runs a sorted list of added filters as one nested chain ahead of the rest of the servlet chain.
 * At bean init the filters are sorted by order and initialized with this filter's config, and they
 * are destroyed along with it. Each request runs through them unless SSO is disabled or
 * IgnoredMatcher matches the request; in those cases the request goes straight on.
 * VirtualFilterChain walks the list and then hands off to the original chain.
 */
package com.aldenex.acloud.isc.acloud;

import com.aldenex.acloud.base.oauth2.IgnoredMatcher;
import com.aldenex.acloud.isc.SsoClientProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.web.filter.OncePerRequestFilter;

public class IscSsoDelegateFilter extends OncePerRequestFilter {

    /**
     * addFilter must be called before initFilterBean; a filter added later is neither sorted nor
     * initialized.
     */
    private List<Filter> filters = new ArrayList<>();

    private final IgnoredMatcher ignoredMatcher;

    private final SsoClientProperties ssoClientProperties;

    public IscSsoDelegateFilter(IgnoredMatcher ignoredMatcher, SsoClientProperties ssoClientProperties) {
        this.ignoredMatcher = ignoredMatcher;
        this.ssoClientProperties = ssoClientProperties;
    }

    @Override
    protected void initFilterBean() throws ServletException {
        super.initFilterBean();
        // Sorting honors @Order and Ordered. For example, filters at +150, +200, +250 and +300 run
        // in that ascending order.
        AnnotationAwareOrderComparator.sort(filters);
        for (Filter filter : filters) {
            filter.init(getFilterConfig());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (Filter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        if (!ssoClientProperties.isEnabled()) {
            if (logger.isDebugEnabled()) {
                logger.debug("请求的URL [" + request.getRequestURI() + "] 身份安全拦截被关闭。");
            }
            filterChain.doFilter(request, response);
            return;
        }
        // An empty list is handled like an ignored request: it passes straight through and logs
        // the whitelist message.
        if (!filters.isEmpty() && !ignoredMatcher.match(request)) {
            // A fresh chain is built for each request, so currentPosition is never shared between
            // concurrent requests.
            VirtualFilterChain virtualFilterChain = new VirtualFilterChain(filterChain, filters);
            virtualFilterChain.doFilter(request, response);
            return;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("请求的URL [" + request.getRequestURI() + "] 在白名单中，不进行安全访问控制。");
        }
        filterChain.doFilter(request, response);
    }


    /**
     * 添加过滤器。
     */
    public void addFilter(Filter filter) {
        this.filters.add(filter);
    }


    /**
     * 虚拟过滤器链，用来执行调用过滤器列表。
     * A virtual filter-chain for invoking additional filters, followed by the
     * original filter chain.
     */
    private static class VirtualFilterChain implements FilterChain {

        private final FilterChain originalChain;

        private final List<Filter> additionalFilters;

        private final int size;

        private int currentPosition = 0;

        private VirtualFilterChain(FilterChain chain, List<Filter> additionalFilters) {
            this.originalChain = chain;
            this.additionalFilters = additionalFilters;
            this.size = additionalFilters.size();
        }

        @Override
        public void doFilter(ServletRequest request, ServletResponse response)
                throws IOException, ServletException {
            // currentPosition counts the filters already entered. With two filters, calls one and
            // two run filters 0 and 1, and call three reaches the original chain.
            if (this.currentPosition == this.size) {
                this.originalChain.doFilter(request, response);
            } else {
                // Incrementing before the call lets a filter's own chain.doFilter advance to the
                // next filter. A filter that never calls its chain skips all later filters and the
                // original chain.
                this.currentPosition++;
                Filter nextFilter = this.additionalFilters.get(this.currentPosition - 1);
                nextFilter.doFilter(request, response, this);
            }
        }

    }
}
