/*
 * Request wrapper that carries a service id alongside the wrapped request; the one-argument
 * constructor leaves the id null.
 */
package com.aldenex.acloud.base.oauth2.support;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ServiceIdHttpServletRequestWarpper extends HttpServletRequestWrapper {
    private String serviceId;

    public ServiceIdHttpServletRequestWarpper(HttpServletRequest request) {
        super(request);
    }

    public ServiceIdHttpServletRequestWarpper(HttpServletRequest request, String serviceId) {
        super(request);
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }
}
