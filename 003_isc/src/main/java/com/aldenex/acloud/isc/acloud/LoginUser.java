/*
 * A serializable value object for a logged-in user. Its id, name, username and organisation id are
 * plain strings that start as null and are filled through the setters.
 */
package com.aldenex.acloud.isc.acloud;

import java.io.Serializable;

/**
 * 登录用户：由 UserInfoConverter 从 ISC 用户填充，令牌服务的 /users/info 返回它。
 */
public class LoginUser implements Serializable {

    /**
     * The fixed serial version lets serialized instances stay readable as long as the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String username;

    private String orgId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
