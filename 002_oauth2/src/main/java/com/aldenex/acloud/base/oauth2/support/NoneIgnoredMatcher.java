/*
 * Matcher that never treats a request as ignored; it holds no state, so getInstance hands out one
 * shared instance.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.IgnoredMatcher;

import javax.servlet.http.HttpServletRequest;

public class NoneIgnoredMatcher implements IgnoredMatcher {
    private static final IgnoredMatcher INSTANCE = new NoneIgnoredMatcher();
    @Override
    public boolean match(HttpServletRequest request) {
        return false;
    }
    public static IgnoredMatcher getInstance () {return INSTANCE;}
}
