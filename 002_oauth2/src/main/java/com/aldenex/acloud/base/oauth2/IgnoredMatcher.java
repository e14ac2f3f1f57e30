package com.aldenex.acloud.base.oauth2;

import javax.servlet.http.HttpServletRequest;

/**
 * 忽略的模式匹配
 */
public interface IgnoredMatcher {

    /**
     * 判断当前请求是否匹配
     * @param request
     * @return
     */
    boolean match(HttpServletRequest request);

}
