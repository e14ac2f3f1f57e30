/*
 * Runs after each request that Spring MVC handles. For an OPTIONS request that ended with status
 * 400 or above, it adds an empty Allow header if none is set. Both completion callbacks share the
 * same check, so async requests are covered as well.
 */
package com.aldenex.acloud.base.weberror;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class HttpOptionsErrorHandlerInterceptor extends HandlerInterceptorAdapter {
    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        processOptionsMethod(request, response);
    }

    @Override
    public void afterConcurrentHandlingStarted(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        processOptionsMethod(request, response);
    }

    protected void processOptionsMethod(HttpServletRequest request, HttpServletResponse response) {
        if (HttpMethod.OPTIONS.matches(request.getMethod())) {
            // An existing Allow header is kept; only a missing one gets the empty value.
            if (response.getStatus() >= 400 && !response.containsHeader("Allow")) {
                response.addHeader("Allow", "");
            }
        }
    }
}
