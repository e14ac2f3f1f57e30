/*
 * Grants access when the user holds at least one configured role. It fetches the user's role
 * records from a fixed authority endpoint and collects each record's role attribute, whose key
 * comes from settings, into a set. The requested URL is not considered.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;
import org.springframework.web.client.RestTemplate;

/**
 * 基于角色系统认证器
 */
public class RoleBasedAccessDecisionManager extends RemoteAccessDecisionManager {

    /**
     * Either passed in or read from the access-control settings.
     */
    private final List<String> roles;

    public RoleBasedAccessDecisionManager(RestTemplate restTemplate, final SecurityOAuth2Properties securityOAuth2Properties, List<String> roles) {
        super(restTemplate, securityOAuth2Properties);
        this.roles = roles;
    }

    public RoleBasedAccessDecisionManager(RestTemplate restTemplate, SecurityOAuth2Properties securityOAuth2Properties) {
        super(restTemplate, securityOAuth2Properties);
        roles = securityOAuth2Properties.getAccessControl().getRoles();
    }


    @Override
    protected boolean isAuthorized(String userId, String url) {
        // An empty or null role list means no access.
        List<Map<String, Object>> roleList = getRoleByUserId(userId);
        if(!CollectionUtils.isEmpty(roleList)) {
            Set<String> set = roleList.stream().map(map -> (String)map.get(
                    securityOAuth2Properties.getAccessControl().getRoleAttrName()))
                    .collect(Collectors.toSet());
            // add 返回 false 表示用户已拥有该角色
            for (String role : roles) {
                // For example, user roles {admin, user} and configured [guest, admin]: adding
                // guest succeeds, adding admin fails, so the result is true.
                if(!set.add(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected List<Map<String, Object>> getRoleByUserId(String userId) {
        // The uid is substituted as a URI template variable, and the reply is cast to a list of
        // maps.
        return (List<Map<String, Object>>) restTemplate.getForObject(
                "http://acloud-authority/userrole/load/userid?userId={userId}",
                Object.class, userId);
    }
}
