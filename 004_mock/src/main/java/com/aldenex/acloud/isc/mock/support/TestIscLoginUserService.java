/*
 * Serves login users from a map given at construction, keyed by username, with no database. The
 * constructor copies the entries and then fills blank optional fields with empty strings. Lookups
 * and the id search then read these normalised objects.
 */
package com.aldenex.acloud.isc.mock.support;

import com.aldenex.acloud.isc.mock.IscLoginUser;
import com.aldenex.acloud.isc.mock.IscLoginUserService;
import com.evtevia.isc.core.orm.identity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * ISC系统登录用户服务类
 */
public class TestIscLoginUserService implements IscLoginUserService {
    private Map<String, IscLoginUser> users = new HashMap<>();

    public TestIscLoginUserService(Map<String, IscLoginUser> users) {
        // Only the map is copied; the IscLoginUser objects are shared with the caller, so
        // initUsers changes the caller's instances too.
        this.users.putAll(users);
        initUsers();
    }

    /**
     * Blank covers null, empty and whitespace-only text, so a value of "  " is also replaced by an
     * empty string.
     */
    private void initUsers() {
        users.values().forEach(iscLoginUser -> {
            if (StringUtils.isBlank(iscLoginUser.getBaseOrgId())) {
                iscLoginUser.setBaseOrgId("");
            }

            if (StringUtils.isBlank(iscLoginUser.getIp())) {
                iscLoginUser.setIp("");
            }

            if (StringUtils.isBlank(iscLoginUser.getIscAdCode())) {
                iscLoginUser.setIscAdCode("");
            }

            if (StringUtils.isBlank(iscLoginUser.getLogintime())) {
                iscLoginUser.setLogintime("");
            }

            if (StringUtils.isBlank(iscLoginUser.getPassWord())) {
                iscLoginUser.setPassWord("");
            }

            if (StringUtils.isBlank(iscLoginUser.getScop())) {
                iscLoginUser.setScop("");
            }
        });
    }

    /**
     * 通过用户名查找系统登录用户
     */
    @Override
    public IscLoginUser findByUsername(String username) {
        return users.get(username);
    }

    @Override
    public List<User> getUserById(String[] userIds) {
        List<User> list = new ArrayList<>();
        // Matches on each user's id, not on the map key. An id listed twice adds the same user
        // twice, and an empty array gives an empty list.
        for (IscLoginUser iscLoginUser : users.values()) {
            for (String userId : userIds) {
                if (StringUtils.equals(userId, iscLoginUser.getIscUserId())) {
                    User user = new User();
                    user.setId(iscLoginUser.getIscUserId());
                    user.setName(iscLoginUser.getName());
                    user.setUserName(iscLoginUser.getIscUserSourceId());

                    list.add(user);
                }
            }
        }

        return list;
    }
}
