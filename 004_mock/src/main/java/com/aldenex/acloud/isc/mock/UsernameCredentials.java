/*
 * Holds the submitted username, bound from the login form. Other form fields, such as a password,
 * have nothing to bind to here.
 */
package com.aldenex.acloud.isc.mock;

/**
 * 登录表单提交的用户凭证, 由 "/doLogin" 绑定表单字段.
 */
public class UsernameCredentials {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
