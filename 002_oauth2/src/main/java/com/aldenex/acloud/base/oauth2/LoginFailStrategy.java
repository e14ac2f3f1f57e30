package com.aldenex.acloud.base.oauth2;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登陆失败策略
 *
 */
public interface LoginFailStrategy {

    /**
     * 登陆失败
     * @param request
     * @param response
     * @param e
     * @throws IOException
     */
    void onFail(HttpServletRequest request, HttpServletResponse response, Exception e) throws IOException;

}
