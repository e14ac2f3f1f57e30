/*
 * Lookup contract: one login user by username, or identity User records for an array of ids.
 */
package com.aldenex.acloud.isc.mock;

import com.evtevia.isc.core.orm.identity.User;

import java.util.List;

/**
 * 用于查询用户信息的后端服务.
 */
public interface IscLoginUserService {

    IscLoginUser findByUsername(String username);

    List<User> getUserById(String[] userIds);

}
