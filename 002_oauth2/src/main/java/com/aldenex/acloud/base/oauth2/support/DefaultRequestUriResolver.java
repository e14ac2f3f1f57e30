/*
 * Resolves the lookup path of a servlet request and, when a routing service id is found for it,
 * makes sure that path begins with that id; the path helper is replaceable through its setter.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.RequestUriResolver;
import com.aldenex.acloud.base.oauth2.ZuulUrlHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.util.UrlPathHelper;

public class DefaultRequestUriResolver implements RequestUriResolver {

    private UrlPathHelper urlPathHelper;

    public DefaultRequestUriResolver() {
        this.urlPathHelper = new UrlPathHelper();
    }

    @Override
    public String getRequestURI(HttpServletRequest request) {
        String requestURI = urlPathHelper.getLookupPathForRequest(request); //当前请求路径
        String serviceId = ZuulUrlHelper.getServiceId(request);
        if(StringUtils.isNotBlank(serviceId)) {
            // The check is a plain string prefix test and no slash is inserted, so serviceId
            // "users" with path "/list" gives "users/list", while "users/list" is returned
            // unchanged.
            if (!StringUtils.startsWith(requestURI, serviceId)) {//当前请求路径没有serviceId则附加
                requestURI = serviceId + requestURI;
            }
        }
        // With a blank or null service id the lookup path is returned as is.
        return requestURI;
    }

    @Override
    public UrlPathHelper getUrlPathHelper() {
        return urlPathHelper;
    }

    public void setUrlPathHelper(UrlPathHelper urlPathHelper) {
        this.urlPathHelper = urlPathHelper;
    }
}
