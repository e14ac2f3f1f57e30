/*
 * Binds the acloud.current.principal.* settings for passing the logged-in user along. It holds the
 * header names for the UID and for the user attributes, whether to wrap the request, the filter's
 * URL patterns and its order. hasUrlPatterns tells a caller whether to use the configured patterns
 * or fall back to defaultUrlPatterns.
 */
package com.aldenex.acloud.base.principal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.Ordered;

/**
 * 当前登录用户信息的传递配置（acloud.current.principal）。
 */
@ConfigurationProperties(prefix = "acloud.current.principal")
public class CurrentPrincipalProperties {

    /**
     * 是否启用。
     */
    private boolean enabled = true;

    /**
     * 传递UID的请求头。
     */
    private String headerName = "currentPrincipal";

    /**
     * 传递用户属性（URL编码的JSON）的请求头。
     */
    private String uinfoHeaderName = "currentPrincipalInfo";

    /**
     * 是否包装请求，使getUserPrincipal()/getRemoteUser()返回UID。
     */
    private boolean requestWrapper = false;

    /**
     * 过滤器的URL模式，为空时使用defaultUrlPatterns。
     */
    private List<String> urlPatterns = new ArrayList<String>();

    /**
     * Has no setter, so it cannot be bound from configuration; Collections.singletonList makes it
     * read-only, and any change throws UnsupportedOperationException.
     */
    private List<String> defaultUrlPatterns = Collections.singletonList("/*");

    /**
     * 过滤器顺序，排在Spring Security和acloud-oauth2的过滤器之后。
     */
    private int order = Ordered.LOWEST_PRECEDENCE - 100;

    public boolean hasUrlPatterns() {
        return !urlPatterns.isEmpty();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public String getUinfoHeaderName() {
        return uinfoHeaderName;
    }

    public void setUinfoHeaderName(String uinfoHeaderName) {
        this.uinfoHeaderName = uinfoHeaderName;
    }

    public boolean isRequestWrapper() {
        return requestWrapper;
    }

    public void setRequestWrapper(boolean requestWrapper) {
        this.requestWrapper = requestWrapper;
    }

    public List<String> getUrlPatterns() {
        return urlPatterns;
    }

    public void setUrlPatterns(List<String> urlPatterns) {
        this.urlPatterns = urlPatterns;
    }

    public List<String> getDefaultUrlPatterns() {
        return defaultUrlPatterns;
    }

    /**
     * Defaults to LOWEST_PRECEDENCE minus 100. Lower values run earlier, so raising the value
     * moves the filter later in the chain.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
