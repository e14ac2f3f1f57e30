package com.aldenex.acloud.isc.mock.config;

import com.aldenex.acloud.isc.mock.IscLoginUser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * isc mock 配置, 前缀 "isc.mock".
 * <p>users 以用户名为键, 如 "isc.mock.users.soaadmin.iscUserId=...".</p>
 */
@ConfigurationProperties("isc.mock")
public class IscMockProperties {

    /** 是否启用 mock isc 服务. */
    private boolean enabled;

    /** 没有 JdbcTemplate 时使用的登录用户, 以用户名为键. */
    private Map<String, IscLoginUser> users = new LinkedHashMap<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, IscLoginUser> getUsers() {
        return users;
    }

    public void setUsers(Map<String, IscLoginUser> users) {
        this.users = users;
    }
}
