package com.aldenex.acloud.base.oauth2;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登陆成功策略
 *
 */
public interface LoginSuccessStrategy {

    /**
     * 登陆成功
     * @param httpRequest
     * @param httpResponse
     * @param resource
     * @param accessToken
     */
    void onSuccess(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String resource, Object accessToken) throws IOException;

}
