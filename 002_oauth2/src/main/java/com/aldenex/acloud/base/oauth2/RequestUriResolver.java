/*
 * Contract for resolving a request's URI and exposing a Spring UrlPathHelper.
 */
package com.aldenex.acloud.base.oauth2;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.UrlPathHelper;

public interface RequestUriResolver {

    UrlPathHelper getUrlPathHelper();

    String getRequestURI(HttpServletRequest request);

}
