/*
 * Carries the isc.sso settings for the single sign-on client. These are the CAS server prefix and
 * login page, this application's public server name and default return address, the local and
 * remote logout addresses, the outer filter's order and ignored patterns, and the nested token
 * cookie settings. Spring Boot binding calls the setters. The defaults are enabled, /logout, order
 * 0 and an empty ignore list. getEncodedServiceName is the only computed member: it turns a
 * requested return address into a URL-encoded service value.
 */
package com.aldenex.acloud.isc;

import com.aldenex.acloud.base.oauth2.TokenCookieProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.NestedConfigurationProperty;

/**
 * ISC 单点登录客户端配置（isc.sso）。
 */
@ConfigurationProperties(prefix = "isc.sso")
public class SsoClientProperties {

    /**
     * 是否开启SSO拦截。
     */
    private boolean enabled = true;

    /**
     * ISC 单点登录服务（CAS）地址前缀，票据在 {serviceUrlPrefix}/serviceValidate 校验，例如 http://localhost:8080/isc_sso。
     */
    private String serviceUrlPrefix;

    /**
     * ISC 登录页地址，未登录时带 service 参数重定向到这里，例如 http://localhost:8080/isc_sso/login。
     */
    private String loginUrl;

    /**
     * 本应用对外的地址（协议、主机和端口），用来构造 service，例如 http://localhost:8080。
     */
    private String serverName;

    /**
     * 默认的 service 地址：令牌服务校验票据和登出后返回时，请求中没有 service 参数则用它。
     */
    private String redirectUri;

    /**
     * 本应用的登出路径（含上下文路径）。
     */
    private String logoutPath = "/logout";

    /**
     * ISC 登出地址，登出页面自动以 service 和 username 向它提交。
     */
    private String ssoLogoutUrl;

    /**
     * SSO 过滤器的顺序。
     */
    private int filterOrder = 0;

    /**
     * 不进行SSO拦截的路径（Ant 模式）。
     */
    private List<String> ignored = new ArrayList<>();

    /**
     * 访问令牌 Cookie（登录成功时写入会话ID，登出时删除）。
     */
    @NestedConfigurationProperty
    private final TokenCookieProperties tokenCookie = new TokenCookieProperties();

    /**
     * URL 编码的 service：给出的 service，为空时为 redirectUri。
     */
    public String getEncodedServiceName(String service) {
        String serviceName = StringUtils.isBlank(service) ? StringUtils.defaultString(redirectUri) : service;
        try {
            // URLEncoder uses form encoding, so a space becomes + rather than %20.
            return URLEncoder.encode(serviceName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getServiceUrlPrefix() {
        return serviceUrlPrefix;
    }

    public void setServiceUrlPrefix(String serviceUrlPrefix) {
        this.serviceUrlPrefix = serviceUrlPrefix;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getLogoutPath() {
        return logoutPath;
    }

    public void setLogoutPath(String logoutPath) {
        this.logoutPath = logoutPath;
    }

    public String getSsoLogoutUrl() {
        return ssoLogoutUrl;
    }

    public void setSsoLogoutUrl(String ssoLogoutUrl) {
        this.ssoLogoutUrl = ssoLogoutUrl;
    }

    public int getFilterOrder() {
        return filterOrder;
    }

    public void setFilterOrder(int filterOrder) {
        this.filterOrder = filterOrder;
    }

    /**
     * Returns the list field itself, so changes made through it are seen by every later reader of
     * these properties.
     */
    public List<String> getIgnored() {
        return ignored;
    }

    public void setIgnored(List<String> ignored) {
        this.ignored = ignored;
    }

    /**
     * The field is final and created here, and there is no setter. Binding therefore fills the
     * nested object's fields instead of replacing the object.
     */
    public TokenCookieProperties getTokenCookie() {
        return tokenCookie;
    }
}
