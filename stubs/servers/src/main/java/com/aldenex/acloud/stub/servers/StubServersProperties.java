package com.aldenex.acloud.stub.servers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings of the stand-in servers (stubs/servers), under {@code acloud.stub}: the one OAuth2
 * client they know and their users.
 */
@ConfigurationProperties(prefix = "acloud.stub")
public class StubServersProperties {

    private String clientId;
    private String clientSecret;
    /** Users by id. */
    private final Map<String, User> users = new LinkedHashMap<>();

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

    public Map<String, User> getUsers() {
        return users;
    }

    public static class User {
        private String password;
        /** Display name, answered as "username". */
        private String name;
        /** Account state; "0" is usable. */
        private String state = "0";
        /** Role codes. */
        private List<String> roles = new ArrayList<>();
        /** Ant patterns of the URLs the user may access. */
        private List<String> urls = new ArrayList<>();

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<String> getRoles() {
            return roles;
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }
}
