/*
 * Spring binds isc.app.app-id into one mutable field, which stays null until it is configured.
 */
package com.aldenex.acloud.isc;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * ISC 业务应用配置（isc.app）。
 */
@ConfigurationProperties(prefix = "isc.app")
public class IscAppProperties {

    /**
     * 在 ISC 中注册的业务应用ID，请求未指定 appId 时使用。
     */
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
