/*
 * Wraps the rest of the filter chain and turns an OAuthProblemException thrown inside it into a
 * JSON error answer. Any other exception passes through unchanged. The order ranks it ahead of
 * filters with lower precedence, so their problem exceptions reach this catch.
 */
package com.aldenex.acloud.base.oauth2.filter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.message.OAuthResponse;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Turns an OAuthProblemException of the filters after it into an OAuth2 error answer: 403 for
 * insufficient_scope, else 401, with a JSON body of "error" and "error_description".
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 100)
public class ExceptionTransformFilter extends OncePerRequestFilter {

    /**
     * Tying the once-per-request marker to the class name means a second registration of this
     * filter within one request is skipped, whatever its bean name.
     */
    @Override
    protected String getAlreadyFilteredAttributeName() {
        return ExceptionTransformFilter.class.getName() + ".FILTERED";
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        try {
            filterChain.doFilter(request, response);
        } catch (OAuthProblemException e) {
            // Once the response is committed its status can no longer change, so the exception is
            // rethrown for the container to handle.
            if (response.isCommitted()) {
                throw e;
            }
            // For example, error insufficient_scope gives 403, as in
            // deniedUrlIs403AndPublishesEvent, while invalid_token or invalid_request give 401.
            int status = "insufficient_scope".equals(e.getError()) ? HttpServletResponse.SC_FORBIDDEN : HttpServletResponse.SC_UNAUTHORIZED;
            // Drops any uncommitted partial body so the error body replaces it; headers and
            // cookies already set stay.
            response.resetBuffer();
            response.setStatus(status);
            response.setContentType("application/json;charset=UTF-8");
            // The status passed to errorResponse matches the one set above, and the exception
            // supplies the error fields.
            response.getWriter().write(JSON.toJSONString(OAuthResponse.errorResponse(status).error(e).buildBodyEntityMessage().getBodyEntity()));
        }
    }
}
