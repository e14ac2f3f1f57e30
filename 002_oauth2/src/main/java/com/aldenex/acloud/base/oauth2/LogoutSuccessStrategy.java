package com.aldenex.acloud.base.oauth2;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 退出登陆成功策略
 */
public interface LogoutSuccessStrategy {

    /**
     * 退出成功
     * @param request
     * @param response
     * @throws IOException
     */
    void onSuccess(HttpServletRequest request, HttpServletResponse response) throws IOException;

}
