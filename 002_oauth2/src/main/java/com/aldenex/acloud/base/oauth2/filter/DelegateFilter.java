/*
 * Acts as one servlet filter that runs a list of added filters in sorted order and then hands the
 * request back to the container's chain. Filters are registered with addFilter, initialised and
 * sorted in initFilterBean, and destroyed together with this filter. For each request, all checks
 * are skipped when security is disabled in the properties. Otherwise, requests matched by the
 * ignored matcher go straight to the original chain, as does every request when the list is empty.
 * All other requests run through a new VirtualFilterChain.
 */
package com.aldenex.acloud.base.oauth2.filter;

import com.aldenex.acloud.base.oauth2.IgnoredMatcher;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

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

/**
 * 基础公共过滤器，将需要的过滤器添加到本过滤器中即可。  <br>
 * */
public class DelegateFilter extends OncePerRequestFilter {
    /**
     * Must be filled through addFilter before initFilterBean runs; filters added later are neither
     * initialised nor sorted.
     */
    private List<Filter> filters = new ArrayList<Filter>();
    private final IgnoredMatcher ignoredMatcher;
    private final SecurityOAuth2Properties securityOAuth2Properties;

    public DelegateFilter(IgnoredMatcher ignoredMatcher, SecurityOAuth2Properties securityOAuth2Properties){
        this.ignoredMatcher = ignoredMatcher;
        this.securityOAuth2Properties = securityOAuth2Properties;
    }

    @Override
    protected void initFilterBean() throws ServletException {
        super.initFilterBean();

        for(Filter filter : filters){
            // Each delegate receives this filter's FilterConfig, so they share its filter name and
            // init parameters.
            filter.init(getFilterConfig());
        }

        // Sorting happens after init, so init runs in insertion order while requests see the order
        // given by Ordered, @Order or @Priority; filters with none of these sort last.
        AnnotationAwareOrderComparator.sort(filters);
    }

    @Override
    public void destroy() {
        super.destroy();

        for(Filter filter : filters){
            filter.destroy();
        }
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // 请求身份合法性校验，禁用了的话，就不做身份合法性校验。
        if(!securityOAuth2Properties.isEnabled()){
            if(logger.isDebugEnabled()) {
                logger.debug("请求的URL [" + request.getRequestURI() + "] 身份安全拦截被关闭。");
            }
            filterChain.doFilter(request, response);
            return;
        }

        // 仅当路径为非忽略项（非忽略项则需要实际进行过滤校验）才进走VirtualFilterChain
        if (!filters.isEmpty() && !ignoredMatcher.match(request)) {
            // A new chain is built for each request because VirtualFilterChain keeps a mutable
            // position counter.
            VirtualFilterChain virtualFilterChain = new VirtualFilterChain(filterChain, filters);
            virtualFilterChain.doFilter(request, response);
            return;
        }

        if(logger.isDebugEnabled()) {
            logger.debug("请求的URL [" + request.getRequestURI() + "] 在白名单中，不进行安全访问控制。");
        }
        filterChain.doFilter(request, response);
    }

    public void addFilter(Filter filter){
        filters.add(filter);
    }

    /**
     * 依次执行附加的过滤器，全部执行完后回到原始过滤器链。
     * */
    private static class VirtualFilterChain implements FilterChain {
        private final FilterChain originalChain;
        private final List<Filter> additionalFilters;
        private final int size;
        private int currentPosition = 0;

        /**
         * Keeps the shared list itself rather than a copy; size is fixed when the chain is built.
         */
        private VirtualFilterChain(FilterChain chain, List<Filter> additionalFilters) {
            this.originalChain = chain;
            this.additionalFilters = additionalFilters;
            this.size = additionalFilters.size();
        }

        /**
         * Each call advances one step. With two filters, the first call runs filter 0 and the
         * second runs filter 1; a third call, made from inside filter 1, reaches the original
         * chain. A filter that never calls chain.doFilter stops the request there.
         */
        public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
            if (this.currentPosition == this.size) {
                this.originalChain.doFilter(request, response);
            } else {
                ++this.currentPosition;
                Filter nextFilter = additionalFilters.get(currentPosition - 1);
                nextFilter.doFilter(request, response, this);
            }
        }
    }
}
