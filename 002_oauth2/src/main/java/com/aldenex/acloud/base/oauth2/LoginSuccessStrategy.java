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
     * @param code
     * @param response
     */
    void onSuccess(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String code, Object response) throws IOException;

}
