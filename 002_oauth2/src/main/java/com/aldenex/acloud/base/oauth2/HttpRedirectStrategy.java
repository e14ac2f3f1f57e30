package com.aldenex.acloud.base.oauth2;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Http重定向策略
 */
public interface HttpRedirectStrategy {

    /**
     * 重定向到url
     * @param url
     * @throws IOException
     */
    void sendRedirect(String url,HttpServletRequest request, HttpServletResponse response) throws IOException;

}
