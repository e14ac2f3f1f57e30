/*
 * SessionManager that ignores every session, leaving a user's earlier sessions untouched.
 */
package com.aldenex.acloud.isc.acloud;

import javax.servlet.http.HttpSession;

public class NoneSessionManager implements SessionManager {
    @Override
    public void addSession(HttpSession httpSession) {
        //空实现。
    }
}
