/*
 * Decides whether a request should be ignored by testing its lookup path against a list of
 * Ant-style patterns. The path comes from getRequestUri and the matching from the AntPathMatcher;
 * both can be replaced through setters or overridden in subclasses.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.IgnoredMatcher;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.AntPathMatcher;
import org.springframework.web.util.UrlPathHelper;

public class DefualtIgnoredMatcher implements IgnoredMatcher {

    private AntPathMatcher antPathMatcher;
    private UrlPathHelper urlPathHelper;
    /**
     * Starts empty, so a new matcher ignores nothing until patterns are set.
     */
    private List<String> patterns;

    public DefualtIgnoredMatcher() {
        antPathMatcher = new AntPathMatcher();
        urlPathHelper = new UrlPathHelper();
        patterns = new ArrayList<>();
    }

    @Override
    public boolean match(HttpServletRequest request) {
        String path = getRequestUri(request);
        for (String pattern : getPatterns()) {
            if (getAntPathMatcher().match(pattern, path)) {
                return true;
            }
        }
        return false;
    }

    protected List<String> getPatterns() {
        return patterns;
    }

    /**
     * Replaces the list rather than adding to it. match iterates this list directly, so it must
     * not be null.
     */
    public void setPatterns(List<String> patterns) {
        this.patterns = patterns;
    }

    /**
     * Subclasses can override this to change which form of the path is matched.
     */
    protected String getRequestUri(HttpServletRequest request) {
        return getUrlPathHelper().getLookupPathForRequest(request);
    }

    public AntPathMatcher getAntPathMatcher() {
        return antPathMatcher;
    }

    public void setAntPathMatcher(AntPathMatcher antPathMatcher) {
        this.antPathMatcher = antPathMatcher;
    }

    public UrlPathHelper getUrlPathHelper() {
        return urlPathHelper;
    }

    public void setUrlPathHelper(UrlPathHelper urlPathHelper) {
        this.urlPathHelper = urlPathHelper;
    }
}
