package com.aldenex.acloud.base.oauth2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings of the OAuth2 client and SSO login, under {@code acloud.security.oauth2}.
 */
@ConfigurationProperties(prefix = "acloud.security.oauth2")
public class SecurityOAuth2Properties {

    /** Whether requests are checked at all. */
    private boolean enabled = true;
    /** Ant patterns that skip the whole filter chain. */
    private List<String> ignored;
    /** Ant patterns that always skip the whole filter chain. */
    private List<String> defaultIgnored = new ArrayList<>(Arrays.asList("/error", "/favicon.ico"));
    /** Service id of the platform services, used when resource or access control names none. */
    private String serviceId;
    /** Whether a token sent in more than one way is refused. */
    private boolean checkMutilToken = false;
    /** Whether the login sends and checks a state parameter. */
    private boolean useState = true;
    /** Whether the login keeps the user in the HTTP session. */
    private boolean useHttpSession = true;

    private final Filter filter = new Filter();
    private final Client client = new Client();
    private final Resource resource = new Resource();
    private final AccessControl accessControl = new AccessControl();
    private final TokenCookieProperties tokenCookie = new TokenCookieProperties();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getIgnored() {
        return ignored;
    }

    public void setIgnored(List<String> ignored) {
        this.ignored = ignored;
    }

    public List<String> getDefaultIgnored() {
        return defaultIgnored;
    }

    public void setDefaultIgnored(List<String> defaultIgnored) {
        this.defaultIgnored = defaultIgnored;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public boolean isCheckMutilToken() {
        return checkMutilToken;
    }

    public void setCheckMutilToken(boolean checkMutilToken) {
        this.checkMutilToken = checkMutilToken;
    }

    public boolean isUseState() {
        return useState;
    }

    public void setUseState(boolean useState) {
        this.useState = useState;
    }

    public boolean isUseHttpSession() {
        return useHttpSession;
    }

    public void setUseHttpSession(boolean useHttpSession) {
        this.useHttpSession = useHttpSession;
    }

    public Filter getFilter() {
        return filter;
    }

    public Client getClient() {
        return client;
    }

    public Resource getResource() {
        return resource;
    }

    public AccessControl getAccessControl() {
        return accessControl;
    }

    public TokenCookieProperties getTokenCookie() {
        return tokenCookie;
    }

    public static class Filter {
        /** Order of the delegate filter among the servlet filters; after the request context filter (-105). */
        private int order = 0;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

    public static class Client {
        private String clientId;
        private String clientSecret;
        private String userAuthorizationUri;
        private String accessTokenUri;
        /** Fixed redirect URI; when unset, the requested URL is used. */
        private String redirectUri;
        private String loginUriPath = "/login";
        private String logoutUriPath = "/logout";
        private String onLoginFailUri;
        private String onLogoutSeccuessUri;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public void setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public String getUserAuthorizationUri() {
            return userAuthorizationUri;
        }

        public void setUserAuthorizationUri(String userAuthorizationUri) {
            this.userAuthorizationUri = userAuthorizationUri;
        }

        public String getAccessTokenUri() {
            return accessTokenUri;
        }

        public void setAccessTokenUri(String accessTokenUri) {
            this.accessTokenUri = accessTokenUri;
        }

        public String getRedirectUri() {
            return redirectUri;
        }

        public void setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
        }

        public String getLoginUriPath() {
            return loginUriPath;
        }

        public void setLoginUriPath(String loginUriPath) {
            this.loginUriPath = loginUriPath;
        }

        public String getLogoutUriPath() {
            return logoutUriPath;
        }

        public void setLogoutUriPath(String logoutUriPath) {
            this.logoutUriPath = logoutUriPath;
        }

        public String getOnLoginFailUri() {
            return onLoginFailUri;
        }

        public void setOnLoginFailUri(String onLoginFailUri) {
            this.onLoginFailUri = onLoginFailUri;
        }

        public String getOnLogoutSeccuessUri() {
            return onLogoutSeccuessUri;
        }

        public void setOnLogoutSeccuessUri(String onLogoutSeccuessUri) {
            this.onLogoutSeccuessUri = onLogoutSeccuessUri;
        }
    }

    public static class Resource {
        /** Full user info address; with neither it nor a service id, the token info address is used. */
        private String userInfoUri;
        private String tokenInfoUri;
        private String serviceId;
        private String protocol = "http";
        private String userInfoPath = "/userinfo";

        public String getUserInfoUri() {
            return userInfoUri;
        }

        public void setUserInfoUri(String userInfoUri) {
            this.userInfoUri = userInfoUri;
        }

        public String getTokenInfoUri() {
            return tokenInfoUri;
        }

        public void setTokenInfoUri(String tokenInfoUri) {
            this.tokenInfoUri = tokenInfoUri;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getUserInfoPath() {
            return userInfoPath;
        }

        public void setUserInfoPath(String userInfoPath) {
            this.userInfoPath = userInfoPath;
        }
    }

    public static class AccessControl {
        private boolean enabled = true;
        /** Ant patterns that need a login but no permission. */
        private List<String> ignored = new ArrayList<>();
        /** Full access-control address; when unset, {protocol}://{serviceId}{uriPath} is called. */
        private String url;
        private String serviceId;
        private String protocol = "http";
        private String uriPath = "/access";
        /** Request headers passed on to the access-control service; "access_token" sends the token. */
        private List<String> forwardHttpHeaders;
        /** Roles that grant access with the role-based decision manager. */
        private List<String> roles = new ArrayList<>();
        /** Attribute of a role entry that holds the role. */
        private String roleAttrName = "code";
        private final Denied denied = new Denied();

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public List<String> getIgnored() {
            return ignored;
        }

        public void setIgnored(List<String> ignored) {
            this.ignored = ignored;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getUriPath() {
            return uriPath;
        }

        public void setUriPath(String uriPath) {
            this.uriPath = uriPath;
        }

        public List<String> getForwardHttpHeaders() {
            return forwardHttpHeaders;
        }

        public void setForwardHttpHeaders(List<String> forwardHttpHeaders) {
            this.forwardHttpHeaders = forwardHttpHeaders;
        }

        public List<String> getRoles() {
            return roles;
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }

        public String getRoleAttrName() {
            return roleAttrName;
        }

        public void setRoleAttrName(String roleAttrName) {
            this.roleAttrName = roleAttrName;
        }

        public Denied getDenied() {
            return denied;
        }
    }

    public static class Denied {
        /** Whether an access-denied listener logs the denial. */
        private boolean logEnabled = true;
        /** Whether an access-denied listener locks the user, and tokens of users whose state is not "0" are refused. */
        private boolean lockUserEnabled = false;

        public boolean isLogEnabled() {
            return logEnabled;
        }

        public void setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
        }

        public boolean isLockUserEnabled() {
            return lockUserEnabled;
        }

        public void setLockUserEnabled(boolean lockUserEnabled) {
            this.lockUserEnabled = lockUserEnabled;
        }
    }
}
