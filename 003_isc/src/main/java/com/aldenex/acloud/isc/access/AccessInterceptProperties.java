/*
 * Binds the isc.access.intercept settings, two comma-separated strings of path fragments and file
 * suffixes, which TokenAccessInterceptFilter reads on each request to let matching paths pass
 * without a token.
 */
package com.aldenex.acloud.isc.access;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "isc.access.intercept")
public class AccessInterceptProperties {
    private String exclude;
    private String excludeSuffixList;

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public String getExcludeSuffixList() {
        return excludeSuffixList;
    }

    public void setExcludeSuffixList(String excludeSuffixList) {
        this.excludeSuffixList = excludeSuffixList;
    }
}
