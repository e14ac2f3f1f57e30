/*
 * Spring binds isc.api.service-url-prefix into this bean through the setter. The prefix stays null
 * until it is configured, so any code that reads it must handle an unset value.
 */
package com.aldenex.acloud.isc;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * ISC REST 接口配置（isc.api）。
 */
@ConfigurationProperties(prefix = "isc.api")
public class IscApiProperties {

    /**
     * ISC 前端服务地址前缀，鉴权接口为 {serviceUrlPrefix}/filter/url/...，例如 http://localhost:8080/isc_frontmv_serv。
     */
    private String serviceUrlPrefix;

    public String getServiceUrlPrefix() {
        return serviceUrlPrefix;
    }

    public void setServiceUrlPrefix(String serviceUrlPrefix) {
        this.serviceUrlPrefix = serviceUrlPrefix;
    }
}
