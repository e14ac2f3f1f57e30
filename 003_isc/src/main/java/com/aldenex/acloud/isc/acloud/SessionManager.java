package com.aldenex.acloud.isc.acloud;

import javax.servlet.http.HttpSession;

/**
 * 会话管理。
 *
 */
public interface SessionManager {

    /**
     * 新增会话。
     */
    void addSession(HttpSession httpSession);
}
